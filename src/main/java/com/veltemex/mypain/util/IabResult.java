/*
 * Pairs a billing response code with a message; toString shows both, as in the helper's debug
 * logs.
 */
package com.veltemex.mypain.util;

import com.android.vending.billing.InAppBillingService;

/**
 * The outcome of a billing operation: the billing service's response code and a message.
 */
public class IabResult {

    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        // Only the OK code succeeds; unavailable, error and every other code count as failure.
        return mResponse == InAppBillingService.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
