/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves; there is no ad
 * network. An ad that was requested counts as loaded; show() logs that the interstitial of its
 * ad unit was shown, after which it is no longer loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    String mAdUnitId;
    boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; the library loads asynchronously over the network.
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) return;
        Log.i("Ads", "Interstitial shown for ad unit " + mAdUnitId);
        mLoaded = false;
    }
}
