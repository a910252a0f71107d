/*
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. IabHelper talks to
 * it in place of the real service. It answers unpaid: nothing is owned and a purchase does not go
 * through. Only a test's own call to setPaid(true) makes purchases go through; what is bought is
 * then reported as owned. Nothing in the app calls setPaid or setAvailable.
 */
package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;

    private static boolean sAvailable = true;
    private static boolean sPaid = false;
    private static final Map<String, List<String>> sOwned = new HashMap<>();

    /** Tests only: an account that pays, or (false) a new unpaid account that owns nothing. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
        if (!paid) sOwned.clear();
    }

    /** Tests only: whether the service is installed on the device. */
    public static void setAvailable(boolean available) {
        sAvailable = available;
    }

    /** The connection to the service, or null when it is missing. */
    public static InAppBillingService bind(Context context) {
        return sAvailable ? new InAppBillingService() : null;
    }

    public int isBillingSupported(String itemType) {
        // Always OK whatever the type, while the real service can report a type as unsupported.
        return RESULT_OK;
    }

    public List<String> getPurchases(String itemType) {
        List<String> owned = sOwned.get(itemType);
        return owned == null ? new ArrayList<String>() : new ArrayList<>(owned);
    }

    /**
     * Answers at once with no purchase screen; the real service needs the user to confirm.
     */
    public int purchase(String sku, String itemType) {
        if (!sPaid) return RESULT_ERROR;
        if (!sOwned.containsKey(itemType)) sOwned.put(itemType, new ArrayList<String>());
        sOwned.get(itemType).add(sku);
        return RESULT_OK;
    }
}
