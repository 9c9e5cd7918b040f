// Stand-in for the ads SDK's AdRequest (ads are not rebuilt here): built and handed to loadAd,
// which never fills an ad.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
