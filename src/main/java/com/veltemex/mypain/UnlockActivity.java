/*
 * Shows the Pro screen: onCreate connects an IabHelper, and a tap on Buy starts a subscription
 * purchase whose answer comes back on the main thread to mPurchaseFinishedListener. A failed
 * purchase shows its message in a toast and changes nothing. A successful one clears the shared
 * free flag, reopens OptionActivity and closes this screen. Back simply finishes the screen.
 */
package com.veltemex.mypain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veltemex.mypain.Common.Common;
import com.veltemex.mypain.util.IabHelper;
import com.veltemex.mypain.util.IabResult;

/**
 * Buys the Pro subscription, which opens every option and stops the ads.
 */
public class UnlockActivity extends Activity {

    static final String SKU_PRO = "pro_subscription";

    IabHelper mHelper;
    String mPublic_key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);

        mHelper = new IabHelper(this, mPublic_key);
        mHelper.enableDebugLogging(true, "IAB");
        // Setup is posted to the main thread during onCreate, before any tap can post a purchase,
        // so the purchase always runs after the service is bound; the setup result is only logged.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("myLog", "IAB Init " + result.isSuccess() + result.getMessage());
            }
        });

        findViewById(R.id.lnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.lnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mHelper.launchPurchaseFlow(SKU_PRO, IabHelper.ITEM_TYPE_SUBS, mPurchaseFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // a purchase is already running; its answer is on the way
                }
            }
        });
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result) {
            if (result.isFailure()) {
                Log.d("myLog", "Purchase failed: " + result);
                Toast.makeText(UnlockActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Set before startActivity so the OptionActivity created from the intent already sees
            // the paid state; on failure the flag is left as it was.
            Common.getInstance().free = false;
            // A new OptionActivity replaces the old one, so every option opens and Pro is hidden.
            Intent intent = new Intent(UnlockActivity.this, OptionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish removes this screen even when no OptionActivity sat beneath it for the flag
            // to clear.
            finish();
        }
    };
}
