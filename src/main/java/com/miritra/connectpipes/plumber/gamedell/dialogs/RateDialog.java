/*
 * Asks the player to rate the game. show is static and builds the dialog directly on the given
 * activity, so it needs no fragment; Later just closes it.
 */
package com.miritra.connectpipes.plumber.gamedell.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.miritra.connectpipes.plumber.gamedell.R;

/**
 * Asks the player to rate the game on its store page.
 */
public class RateDialog {

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market: scheme names the app by its package name and is opened by
                        // whatever app handles that scheme, normally the store.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
