/*
 * Shows the coins of the current streak day, whose 0-based index arrives in the argument
 * currentDay. Collect adds the coins through DailyRewardTracker.collect, which also records the
 * claim, and plays the coin sound when sound is on.
 */
package com.miritra.connectpipes.plumber.gamedell.daily;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.miritra.connectpipes.plumber.gamedell.GameSettings;
import com.miritra.connectpipes.plumber.gamedell.R;
import com.miritra.connectpipes.plumber.gamedell.SoundPlayer;
import com.miritra.connectpipes.plumber.gamedell.Wallet;

/**
 * Offers the coins of the day of the player's streak given in the argument currentDay.
 */
public class DailyRewardDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The streak day from the arguments, shown plus one with its coins: day 2 reads as day 3
        // and gives 40 coins.
        final int day = getArguments().getInt("currentDay");
        // Loads the sounds now, so that the coins are heard on Collect.
        SoundPlayer.getInstance(getActivity().getApplicationContext());
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.daily_reward, day + 1, DailyRewardTracker.coinsForDay(day)))
                .setPositiveButton(R.string.collect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same day passed to collect is stored as the streak day, so
                        // tomorrow's reward counts on from it.
                        Context context = getActivity().getApplicationContext();
                        DailyRewardTracker.collect(context, new Wallet("com.miritra.connectpipes.plumber.gamedell", context), day);
                        // Coins are added whether or not sound is on; only the sound depends on
                        // the setting.
                        if (GameSettings.isSoundOn(context)) {
                            SoundPlayer.getInstance(context).playCoins();
                        }
                    }
                })
                .create();
    }
}
