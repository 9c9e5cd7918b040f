// Stand-in for the ads SDK's AdListener (ads are not rebuilt here): the callbacks the app
// overrides, each doing nothing. The stand-in AdView and InterstitialAd never call them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
