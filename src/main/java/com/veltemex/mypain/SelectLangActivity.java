/*
 * Lets the user pick English or Spanish and then opens OptionActivity. On creation it starts
 * in-app billing setup. If setup succeeds, it queries the user's purchases asynchronously and sets
 * Common's free flag: false if any subscription is owned, true otherwise. PhotoActivity reads that
 * flag to decide whether to request an ad. The query finishes on its own schedule, so the flag may
 * change after the user has already moved on. If setup or the query fails, the flag keeps whatever
 * value it had.
 */
package com.veltemex.mypain;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veltemex.mypain.Common.Common;
import com.veltemex.mypain.util.IabHelper;
import com.veltemex.mypain.util.IabResult;
import com.veltemex.mypain.util.Inventory;

import java.util.Locale;

public class SelectLangActivity extends Activity {

    IabHelper mHelper;

    String mPublic_key = "YOUR_BILLING_PUBLIC_KEY";

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            // On failure only a log line is written, and Common.free keeps its previous value.
            if (result.isFailure()) {
                Log.d("myLog", "Failed to query inventory: "+ result);

            } else {
                // does the user own any subscription?
                if(inventory.getAllOwnedSkus("subs").size() > 0){
                    Common.getInstance().free = false;
                } else {
                    Common.getInstance().free = true;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lang);
        inAppInit(mPublic_key, true);
        findViewById(R.id.imgEnglish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the JVM default locale and updates the configuration of the base context's
                // resources, so later string lookups through them use the chosen language.
                Locale myLocale = new Locale("en");
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                Intent intent = new Intent(SelectLangActivity.this, OptionActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.imgSpanish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Locale myLocale = new Locale("es");
                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                Intent intent = new Intent(SelectLangActivity.this, OptionActivity.class);
                startActivity(intent);

            }
        });
    }


    static final String TAG = "myLog";

    /**
     * Creates the helper with the given public key, optionally enables its logging under the tag
     * "IAB", and starts setup. Setup reports back through the listener, and only a successful
     * setup leads to the inventory query.
     */
    public void inAppInit(String key, boolean debug) {
        Log.d(TAG, "Creating IAB helper." + debug);

        mHelper = new IabHelper(this, key);

        if (debug) {
            // enable debug logging
            mHelper.enableDebugLogging(true,"IAB");
        }

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                boolean isSuccess = result.isSuccess();
                Log.d(TAG, "IAB Init " + isSuccess + result.getMessage());
                if (isSuccess) {
                    // IAB is set up; query the items the user owns
                    try{
                        Log.d(TAG, "Querying inventory.");
                        // Throws if another async helper operation is running; the catch then
                        // skips the query, so the free flag is not updated this time.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        // another async operation is running; ignore
                    }
                }

            }
        });
    }

}
