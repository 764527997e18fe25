package com.admatrix.interstitial.options;

/** Stand-in for the ad SDK's YeahMobi interstitial options. */
public class YeahMobiInterstitialOptions extends InterstitialOptions {

    public static class Builder extends InterstitialOptions.Builder<YeahMobiInterstitialOptions> {
        @Override
        public YeahMobiInterstitialOptions build() {
            return new YeahMobiInterstitialOptions();
        }
    }
}
