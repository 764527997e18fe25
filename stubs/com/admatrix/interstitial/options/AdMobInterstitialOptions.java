package com.admatrix.interstitial.options;

/** Stand-in for the ad SDK's AdMob interstitial options. */
public class AdMobInterstitialOptions extends InterstitialOptions {

    public static class Builder extends InterstitialOptions.Builder<AdMobInterstitialOptions> {
        @Override
        public AdMobInterstitialOptions build() {
            return new AdMobInterstitialOptions();
        }
    }
}
