/*
 * Wraps the billing service for the activities. Every operation posts a Runnable to a main-thread
 * Handler and answers its listener from there, so setup, queries and purchases run in the order
 * they were called. startSetup binds the service into mService, which the later operations read;
 * if binding gave null, each of them answers with the unavailable result instead. Queries and
 * purchases set mAsyncOperation when called and clear it just before their listener runs, so only
 * one is outstanding; setup is not counted.
 */
package com.veltemex.mypain.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

/**
 * Talks to the billing service for the activities: setup connects to it and checks that
 * subscriptions are supported, the query reads what the user owns and the purchase flow buys an
 * item. Each answers later, on the main thread. One asynchronous operation (a query or a purchase)
 * runs at a time.
 */
public class IabHelper {

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    Context mContext;
    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";
    InAppBillingService mService;
    /**
     * Name of the query or purchase that is outstanding, or null when none is; it also goes into
     * the exception message.
     */
    String mAsyncOperation;
    /**
     * Bound to the main looper, so listeners run on the main thread whichever thread calls, and
     * posts run first in, first out.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** The key would verify the signatures of the real service's purchases; the stand-in signs none. */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept rather than the activity; the key argument is not
        // stored.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mService = InAppBillingService.bind(mContext);
                IabResult result;
                if (mService == null) {
                    result = unavailable();
                } else {
                    // Only subscription support is checked; a code other than OK still leaves
                    // mService set, but the result reports failure.
                    int response = mService.isBillingSupported(ITEM_TYPE_SUBS);
                    result = new IabResult(response, response == InAppBillingService.RESULT_OK
                            ? "Setup successful." : "Subscriptions are not available.");
                }
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The flag is taken at call time, not when the Runnable runs, so a second call before the
        // main thread has run this one throws at once.
        flagStartAsync("query inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                if (mService == null) {
                    result = unavailable();
                } else {
                    // Both types are read, so the inventory answers for in-app items and
                    // subscriptions alike; without a service it stays empty.
                    for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
                        inventory.mOwnedSkus.put(type, mService.getPurchases(type));
                    }
                    result = new IabResult(InAppBillingService.RESULT_OK, "Inventory refresh successful.");
                }
                // Cleared before the listener runs, so a listener may start the next query or
                // purchase without the exception.
                flagEndAsync();
                logDebug("Query finished: " + result);
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public void launchPurchaseFlow(final String sku, final String itemType, final OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("purchase");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                if (mService == null) {
                    result = unavailable();
                } else {
                    // Any code but OK, such as the error an unpaid account gets, becomes a failed
                    // result naming the sku.
                    int response = mService.purchase(sku, itemType);
                    result = new IabResult(response, response == InAppBillingService.RESULT_OK
                            ? "Purchase of " + sku + " successful." : "Purchase of " + sku + " failed.");
                }
                flagEndAsync();
                logDebug("Purchase finished: " + result);
                listener.onIabPurchaseFinished(result);
            }
        });
    }

    IabResult unavailable() {
        return new IabResult(InAppBillingService.RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    /**
     * Throws rather than queueing: a purchase started while "query inventory" is outstanding fails
     * with a message naming both.
     */
    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Cannot start " + operation + " while " + mAsyncOperation + " is running.");
        }
        mAsyncOperation = operation;
    }

    void flagEndAsync() {
        mAsyncOperation = null;
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }
}
