// Stand-in for the Play Services ads interstitial, which no registry here serves: loading needs no
// network and makes an ad ready at once; show() uses it up and tells the listener it was closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad unit id leaves nothing loaded; the library throws instead.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
