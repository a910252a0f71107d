/*
 * Lets the user pick a sex, an age group and one of four nation options, then builds a file name
 * from those picks and opens PhotoActivity with it. onCreate attaches a click listener to each
 * option view. Each listener writes one of the three int fields and swaps backgrounds so that,
 * within its group, only the clicked view shows the selected drawable. inAppInit starts billing
 * setup and then an inventory query; the query's listener sets the shared Common free flag from
 * the owned subscriptions and calls setButtons. While free is true, setButtons disables and greys
 * out every option except male, adult and white.
 */
package com.veltemex.mypain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veltemex.mypain.Common.Common;
import com.veltemex.mypain.util.IabHelper;
import com.veltemex.mypain.util.IabResult;
import com.veltemex.mypain.util.Inventory;

public class OptionActivity extends Activity {

    /**
     * Selection codes: 0 means nothing is picked yet. mSex is 1 for male and 2 for female, mAdult
     * is 1 for adult and 2 for child, and mNation runs 1 to 4 for African, Asian, Latino and White
     * in that order; the Next handler maps these codes to file-name parts.
     */
    int mSex = 0;
    int mAdult = 0;
    int mNation = 0;
    LinearLayout lnMale;
    LinearLayout lnFemale;
    LinearLayout lnAdult;
    LinearLayout lnChild;
    LinearLayout lnWhite;
    LinearLayout lnAsian;
    LinearLayout lnAfrican;
    LinearLayout lnLatino;
    LinearLayout lnPro;

    /**
     * Created in inAppInit; the inventory listener calls back through it once setup has finished.
     */
    IabHelper mHelper;
    /**
     * Passed to inAppInit in onCreate as the base64 public key for the billing helper.
     */
    String mPublic_key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);

        // Runs before the option views below are looked up, while the setup it starts finishes
        // asynchronously.
        inAppInit(mPublic_key, true);

        findViewById(R.id.lnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionActivity.this, SelectLangActivity.class);
                // Used together with NEW_TASK, CLEAR_TASK clears the current task so
                // SelectLangActivity becomes its root, and back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        lnPro = findViewById(R.id.lnPro);
        // The Pro entry's visibility is read from the free flag only once, when the screen is
        // created.
        if (Common.getInstance().free) {
            lnPro.setVisibility(View.VISIBLE);
        } else {
            lnPro.setVisibility(View.GONE);
        }

        findViewById(R.id.lnPro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the flag again at click time, so a tap opens UnlockActivity only while
                // free is still true; CLEAR_TOP finishes any activities stacked above an existing
                // UnlockActivity.
                if (Common.getInstance().free) {
                    Intent intent = new Intent(getApplicationContext(), UnlockActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });


        lnMale = findViewById(R.id.lnMale);
        // Each option view starts with its group's unselected drawable; setButtons at the end of
        // onCreate may then replace these with the locked drawable.
        lnMale.setBackground(getResources().getDrawable(R.drawable.sex_back));
        lnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnMale.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnFemale.setBackground(getResources().getDrawable(R.drawable.sex_back));
                mSex = 1;
                setButtons();
            }
        });

        lnFemale = findViewById(R.id.lnFemale);
        lnFemale.setBackground(getResources().getDrawable(R.drawable.sex_back));
        lnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnFemale.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnMale.setBackground(getResources().getDrawable(R.drawable.sex_back));
                mSex = 2;
            }
        });

        lnAdult = findViewById(R.id.lnAdult);
        lnAdult.setBackground(getResources().getDrawable(R.drawable.adult_back));
        lnAdult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnAdult.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnChild.setBackground(getResources().getDrawable(R.drawable.adult_back));
                mAdult = 1;
                // As with male, setButtons resets the child background along with the other
                // lockable views.
                setButtons();
            }
        });

        lnChild = findViewById(R.id.lnChild);
        lnChild.setBackground(getResources().getDrawable(R.drawable.adult_back));
        lnChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnChild.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnAdult.setBackground(getResources().getDrawable(R.drawable.adult_back));
                mAdult = 2;
            }
        });

        lnAfrican = findViewById(R.id.lnAfrican);
        lnAfrican.setBackground(getResources().getDrawable(R.drawable.nation_back));
        lnAfrican.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnAfrican.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnAsian.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnLatino.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnWhite.setBackground(getResources().getDrawable(R.drawable.nation_back));
                // Each nation listener gives the clicked view select_back and resets the other
                // three, so at most one nation view looks selected.
                mNation = 1;
            }
        });

        lnAsian = findViewById(R.id.lnAsian);
        lnAsian.setBackground(getResources().getDrawable(R.drawable.nation_back));
        lnAsian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnAsian.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnAfrican.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnLatino.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnWhite.setBackground(getResources().getDrawable(R.drawable.nation_back));
                mNation = 2;
            }
        });

        lnLatino = findViewById(R.id.lnLatino);
        lnLatino.setBackground(getResources().getDrawable(R.drawable.nation_back));
        lnLatino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnLatino.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnAfrican.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnAsian.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnWhite.setBackground(getResources().getDrawable(R.drawable.nation_back));
                mNation = 3;
            }
        });

        lnWhite = findViewById(R.id.lnWhite);
        lnWhite.setBackground(getResources().getDrawable(R.drawable.nation_back));
        lnWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnWhite.setBackground(getResources().getDrawable(R.drawable.select_back));
                lnAfrican.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnAsian.setBackground(getResources().getDrawable(R.drawable.nation_back));
                lnLatino.setBackground(getResources().getDrawable(R.drawable.nation_back));
                mNation = 4;
                // White is never locked, but calling setButtons again restores the locked look of
                // the other nation views after they were reset to nation_back above.
                setButtons();
            }
        });

        findViewById(R.id.lnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three groups must be picked; otherwise only a toast is shown and nothing is
                // started.
                if (mSex == 0 || mAdult == 0 || mNation == 0) {
                    Toast.makeText(OptionActivity.this, getString(R.string.select_option), Toast.LENGTH_SHORT).show();
                } else {
                    // By this point mSex is 1 or 2, so any value other than 1 maps to F.
                    String sex = mSex == 1 ? "M" : "F";
                    String adult = "";
                    switch (mAdult) {
                        case 1:
                            adult = "A";
                            break;
                        case 2:
                            adult = "C";
                            break;
                    }
                    String nation = "";
                    switch (mNation) {
                        case 1:
                            nation = "AA";
                            break;
                        case 2:
                            nation = "Asian";
                            break;
                        case 3:
                            nation = "Latino";
                            break;
                        case 4:
                            nation = "White";
                            break;
                    }
                    // The name is built as age, then nation, then sex. For example, adult, White
                    // and male (1, 4, 1) give "AWhiteM", and child, African and female (2, 1, 2)
                    // give "CAAF".
                    String fileName = adult + nation + sex;
                    Intent intent = new Intent(OptionActivity.this, PhotoActivity.class);
                    intent.putExtra("FileName", fileName);
                    // Sent as the raw int code (1 or 2), not as the letter used in the file name.
                    intent.putExtra("sex", mSex);
                    startActivity(intent);
                }
            }
        });

        // Must come after every option view above is assigned, because setButtons uses five of
        // those fields directly.
        setButtons();
    }

    /**
     * Builds the billing helper and, when isDebug is true, turns on its debug logging under the
     * "IAB" tag. It then starts setup, whose callback queries the inventory only if setup
     * succeeded.
     */
    public void inAppInit(String base64EncodedPublicKey, boolean isDebug) {
        Log.d("myLog", "Creating IAB helper." + isDebug);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        if (isDebug) mHelper.enableDebugLogging(true, "IAB");

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                final boolean isSuccess = result.isSuccess();

                Log.d("myLog", "IAB Init " + isSuccess + result.getMessage());
                if (isSuccess) {
                    try {
                        // Query the owned items once setup has succeeded
                        Log.d("myLog", "Querying inventory.");
                        // If another async operation on the helper is already running, the
                        // exception is swallowed and no query is made, so the free flag is left as
                        // it was.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                    }
                }
            }
        });


    }


    /**
     * Gets the result of the query started in inAppInit and decides the free flag from it.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure the method returns early, without touching the free flag or calling
            // setButtons.
            if (result.isFailure()) {
                Log.d("myLog", "Failed to query inventory: " + result);
                return;
            } else {
                // does the user own any subscription?
                if (inventory.getAllOwnedSkus("subs").size() > 0) {
                    // Owning at least one item of type "subs" unlocks every option; owning none
                    // sets free back to true.
                    Common.getInstance().free = false;
                } else {
                    Common.getInstance().free = true;
                }
            }
            // Applies the newly set flag to the option views straight away.
            setButtons();
        }
    };

    /**
     * Locks or unlocks the five options that free mode holds back. It only changes enabled state
     * and backgrounds; mSex, mAdult and mNation are left as they are.
     */
    private void setButtons() {
        if (Common.getInstance().free) {
            // Disabled views get no click events, so in free mode only male, adult and white can
            // set the fields. The only file name reachable that way is "AWhiteM".
            lnFemale.setEnabled(false);
            lnChild.setEnabled(false);
            lnAfrican.setEnabled(false);
            lnAsian.setEnabled(false);
            lnLatino.setEnabled(false);
            // un_select_back marks a locked option and replaces any selected look these views had.
            lnFemale.setBackground(getResources().getDrawable(R.drawable.un_select_back));
            lnChild.setBackground(getResources().getDrawable(R.drawable.un_select_back));
            lnAfrican.setBackground(getResources().getDrawable(R.drawable.un_select_back));
            lnAsian.setBackground(getResources().getDrawable(R.drawable.un_select_back));
            lnLatino.setBackground(getResources().getDrawable(R.drawable.un_select_back));
        } else {
            lnFemale.setEnabled(true);
            lnChild.setEnabled(true);
            lnAfrican.setEnabled(true);
            lnAsian.setEnabled(true);
            lnLatino.setEnabled(true);
            // Unlocking resets each view to its group's default drawable, the same one onCreate
            // set at start.
            lnFemale.setBackground(getResources().getDrawable(R.drawable.sex_back));
            lnChild.setBackground(getResources().getDrawable(R.drawable.adult_back));
            lnAfrican.setBackground(getResources().getDrawable(R.drawable.nation_back));
            lnAsian.setBackground(getResources().getDrawable(R.drawable.nation_back));
            lnLatino.setBackground(getResources().getDrawable(R.drawable.nation_back));
        }
    }
}
