package com.appadx.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad/analytics SDK's preference manager: the ad settings live in plain
 * SharedPreferences of the given name, and no user is an incentivised or restricted one.
 */
public class AppADXPrefManager {
    private final Context context;

    private AppADXPrefManager(Context context) {
        this.context = context;
    }

    public static AppADXPrefManager with(Context context) {
        return new AppADXPrefManager(context);
    }

    public SharedPreferences getGPref(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isIncentUser() {
        return false;
    }

    public boolean isRestricted() {
        return false;
    }
}
