package com.admatrix.interstitial.options;

/** Stand-in for the ad SDK's per-network interstitial options; no ad network is reachable here. */
public abstract class InterstitialOptions {

    public abstract static class Builder<T extends InterstitialOptions> {
        public Builder<T> setEnabled(boolean enabled) {
            return this;
        }

        public Builder<T> setAdUnitId(String adUnitId) {
            return this;
        }

        public abstract T build();
    }
}
