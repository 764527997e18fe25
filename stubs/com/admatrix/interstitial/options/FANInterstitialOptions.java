package com.admatrix.interstitial.options;

/** Stand-in for the ad SDK's FAN interstitial options. */
public class FANInterstitialOptions extends InterstitialOptions {

    public static class Builder extends InterstitialOptions.Builder<FANInterstitialOptions> {
        @Override
        public FANInterstitialOptions build() {
            return new FANInterstitialOptions();
        }
    }
}
