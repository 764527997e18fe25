package com.appadxads.android;

import android.content.Context;

/** Stand-in for the ad SDK's start-up hook; with no ad network here it does nothing. */
public class b_2 {
    public static void a(Context context) {
    }
}
