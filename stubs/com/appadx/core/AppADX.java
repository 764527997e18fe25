package com.appadx.core;

import android.content.Context;

/**
 * Stand-in for the ad/analytics SDK's entry point. No analytics server is reachable, so its calls
 * do nothing; get() works only after initialize, as the real SDK requires.
 */
public class AppADX {
    private static AppADX instance;

    public static void initialize(Context context, AppADXOptions options) {
        instance = new AppADX();
    }

    public static AppADX get() {
        if (instance == null) {
            throw new IllegalStateException("AppADX.initialize must be called first");
        }
        return instance;
    }

    public void identifyUser() {
    }

    public void syncSubcribedMessageTopics(boolean force) {
    }
}
