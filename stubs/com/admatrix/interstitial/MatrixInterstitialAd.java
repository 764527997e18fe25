package com.admatrix.interstitial;

import android.content.Context;

import com.admatrix.interstitial.options.AdMobInterstitialOptions;
import com.admatrix.interstitial.options.FANInterstitialOptions;
import com.admatrix.interstitial.options.YeahMobiInterstitialOptions;

/**
 * Stand-in for the ad SDK's interstitial. No ad network is reachable here, so no ad ever loads:
 * isAdLoaded() stays false and show() has nothing to show.
 */
public class MatrixInterstitialAd {

    public void load() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void reload() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setAdMobOptions(AdMobInterstitialOptions options) {
            return this;
        }

        public Builder setFANOptions(FANInterstitialOptions options) {
            return this;
        }

        public Builder setYeahMobiOptions(YeahMobiInterstitialOptions options) {
            return this;
        }

        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd();
        }
    }
}
