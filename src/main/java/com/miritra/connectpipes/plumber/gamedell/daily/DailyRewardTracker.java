package com.miritra.connectpipes.plumber.gamedell.daily;

import android.content.Context;
import android.content.SharedPreferences;

import com.miritra.connectpipes.plumber.gamedell.GameProgress;
import com.miritra.connectpipes.plumber.gamedell.MainMenu;
import com.miritra.connectpipes.plumber.gamedell.Wallet;

import java.util.Calendar;

/**
 * Works out, off the UI thread, which day of the player's streak today's reward is for and which
 * daily puzzle is today's, and tells the menu. A streak goes on while the reward is collected on
 * consecutive days; a missed day starts it again at day 0.
 */
public class DailyRewardTracker extends Thread {
    private static final String PREFERENCES = "com.miritra.connectpipes.plumber.gamedell.preferences";
    private static final String LAST_REWARD_DAY = "com.miritra.connectpipes.plumber.gamedell.lastrewardday";
    private static final String STREAK_DAY = "com.miritra.connectpipes.plumber.gamedell.streakday";
    private static final int[] COINS = {20, 30, 40, 50, 60, 80, 100};

    private final MainMenu menu;

    /**
     * The reward goes to the wallet of the same owner, which the reward dialog opens when the
     * player collects.
     */
    public DailyRewardTracker(MainMenu menu, Wallet wallet) {
        this.menu = menu;
    }

    @Override
    public void run() {
        SharedPreferences sp = menu.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long today = today();
        long last = sp.getLong(LAST_REWARD_DAY, Long.MIN_VALUE);
        if (last != today) {
            menu.setCurrentDay(last == today - 1 ? Math.min(sp.getInt(STREAK_DAY, 0) + 1, COINS.length - 1) : 0);
        }
        int puzzle = (int) (today % 8);
        if (GameProgress.getInstance(menu).getDailyLevelState(puzzle) != GameProgress.LevelState.POINTS3) {
            menu.showDailyButton(puzzle);
        }
    }

    public static int coinsForDay(int day) {
        return COINS[day];
    }

    /**
     * Adds the day's coins and records today as collected for that day of the streak.
     */
    public static void collect(Context context, Wallet wallet, int day) {
        wallet.addCoins(coinsForDay(day));
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(LAST_REWARD_DAY, today())
                .putInt(STREAK_DAY, day)
                .apply();
    }

    /** The number of the local calendar day. */
    static long today() {
        Calendar now = Calendar.getInstance();
        return (now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 86400000L;
    }
}
