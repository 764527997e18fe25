/*
 * Robolectric tests of the main menu on a 360x640 dp screen at xxhdpi, which is 1080x1920 pixels:
 * the splash fragment, the layout sizes, what each button starts, the reminder's bonus coins and
 * the daily reward streak. Most tests go through start, which waits for the daily button and for
 * the splash to clear, then look up dialog fragments by tag and check the next started intent.
 * Coin totals build on a starting balance of 200, as the sum 200 + 20 + 30 in the streak test
 * spells out.
 */
package com.miritra.connectpipes.plumber.gamedell;

import static com.miritra.connectpipes.plumber.gamedell.TestSupport.coins;
import static com.miritra.connectpipes.plumber.gamedell.TestSupport.idle;
import static com.miritra.connectpipes.plumber.gamedell.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miritra.connectpipes.plumber.gamedell.daily.DailyPuzzlesActivity;
import com.miritra.connectpipes.plumber.gamedell.housing_ad.MoreGames;
import com.miritra.connectpipes.plumber.gamedell.packages_menu.PackagesMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainMenuTest {
    /**
     * Preference holding the day of the last claimed daily reward as a long; tests move it back
     * one day to fake yesterday's claim, or two to fake a missed day.
     */
    private static final String LAST_REWARD_DAY = "com.miritra.connectpipes.plumber.gamedell.lastrewardday";

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs TestSupport.freshProcess before every test, since all tests share the application
     * context and its preferences.
     */
    @Before
    public void freshProcess() throws Exception {
        TestSupport.freshProcess();
    }

    /** Starts the menu, lets the daily tracker report and the splash end. */
    private MainMenu start(Intent intent) throws InterruptedException {
        // Waits until the daily puzzles button shows, then idles 4000 ms, the time the layout test
        // below lets pass before the splash is gone.
        final MainMenu menu = Robolectric.buildActivity(MainMenu.class, intent).setup().get();
        waitFor(() -> menu.findViewById(R.id.dailyPuzzlesButton).getVisibility() == View.VISIBLE);
        idle(4000);
        return menu;
    }

    /**
     * Returns null when no fragment with that tag is shown, which tests use to check that a dialog
     * was not offered.
     */
    private static DialogFragment fragment(MainMenu menu, String tag) {
        return (DialogFragment) menu.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Presses the dialog's button, then idles 100 ms so the click's follow-up work runs before the
     * caller asserts.
     */
    private static void click(DialogFragment fragment, int button) {
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        idle(100);
    }

    /**
     * Removes and returns the next intent the menu started, or null if it started none.
     */
    private Intent started(MainMenu menu) {
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void launchesIntoTheLaidOutMenuAndTheSplashClosesByItself() {
        // Only create runs at first, and pending fragment transactions are flushed, so the splash
        // can be found by its tag before the activity starts.
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).create();
        MainMenu menu = controller.get();
        menu.getFragmentManager().executePendingTransactions();
        assertNotNull(fragment(menu, "splash"));
        controller.start().resume().visible();

        // Sizes and margins are pixel values on this 3x screen.
        RelativeLayout.LayoutParams play = (RelativeLayout.LayoutParams) menu.findViewById(R.id.playButton).getLayoutParams();
        assertEquals(430, play.width);
        assertEquals(200, play.height);
        assertEquals(760, play.topMargin);
        LinearLayout.LayoutParams rate = (LinearLayout.LayoutParams) menu.findViewById(R.id.rateButton).getLayoutParams();
        assertEquals(100, rate.width);
        assertEquals(130, rate.leftMargin);
        assertEquals(50, menu.findViewById(R.id.fbButton).getLayoutParams().width);
        // Each of these buttons must lie wholly inside the 1080x1920 pixel screen that the
        // qualifiers give, 360 and 640 dp times 3.
        for (int id : new int[] {R.id.moreGamesButton, R.id.helpButton, R.id.playServicesButton, R.id.rateButton, R.id.fbButton}) {
            View button = menu.findViewById(id);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + button.getWidth() <= 1080 && at[1] + button.getHeight() <= 1920);
        }

        // After 4000 ms the splash fragment is gone without any input.
        idle(4000);
        assertNull(fragment(menu, "splash"));
    }

    @Test
    public void playOpensThePackagesMenu() throws Exception {
        MainMenu menu = start(null);
        menu.findViewById(R.id.playButton).performClick();
        assertEquals(PackagesMenuActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    /**
     * The rate dialog's negative button just closes it and starts nothing; the positive one opens
     * the store page by its market URI.
     */
    @Test
    public void rateOpensTheStorePageOrJustCloses() throws Exception {
        MainMenu menu = start(null);
        menu.findViewById(R.id.rateButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertNull(started(menu));

        menu.findViewById(R.id.rateButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent store = started(menu);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.miritra.connectpipes.plumber.gamedell", store.getDataString());
    }

    /**
     * The invite button opens a dialog tagged invite; confirming starts a chooser that wraps a
     * send intent whose text holds the store link.
     */
    @Test
    public void inviteSendsTheStoreLinkThroughAChooser() throws Exception {
        MainMenu menu = start(null);
        menu.findViewById(R.id.fbButton).performClick();
        idle(100);
        click(fragment(menu, "invite"), DialogInterface.BUTTON_POSITIVE);
        Intent chooser = started(menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.miritra.connectpipes.plumber.gamedell"));
    }

    /**
     * Once the new game icon is visible, tapping its layout opens the first game's market URI; the
     * more games screen lists two games, and the second opens its web store page.
     */
    @Test
    public void moreGamesListsTheGamesAndTheNewGameIconShowsTheFirst() throws Exception {
        final MainMenu menu = start(null);
        // waitFor polls until the icon becomes visible, since it is not shown as soon as the menu
        // starts.
        waitFor(() -> menu.findViewById(R.id.newGameIconImage).getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.newGameLayout).performClick();
        assertEquals("market://details?id=com.example.tileslide", started(menu).getDataString());

        menu.findViewById(R.id.moreGamesButton).performClick();
        Intent intent = started(menu);
        assertEquals(MoreGames.class.getName(), intent.getComponent().getClassName());
        // The more games activity is built from the very intent the menu started.
        MoreGames moreGames = Robolectric.buildActivity(MoreGames.class, intent).setup().get();
        LinearLayout list = moreGames.findViewById(R.id.listLayout);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.blockdrop",
                shadowOf(moreGames).getNextStartedActivity().getDataString());
    }

    /**
     * Firing the scheduled alarm posts the reminder notification; opening the menu through it adds
     * 40 coins once, shows the Bonus Coins dialog and removes the notification, while opening it
     * again the same day adds nothing.
     */
    @Test
    public void theReminderGivesFortyCoinsOnceADay() throws Exception {
        start(null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the next scheduled alarm's PendingIntent directly, in place of waiting for the
        // alarm time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle(100);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(11101001);
        // The notification's content intent is the one a tap would start; it is reused twice
        // below.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();

        MainMenu menu = start(open);
        // 200 starting coins plus the 40 bonus; the daily reward dialog is left unclaimed, so it
        // adds nothing.
        assertEquals(240, coins());
        assertNotNull(fragment(menu, "Bonus Coins"));
        assertNull(shadowOf(notifications).getNotification(11101001));

        menu = start(open);
        assertEquals(240, coins());
        assertNull(fragment(menu, "Bonus Coins"));
    }

    /**
     * On a first start the reward dialog offers day 0; claiming it adds 20 coins to the 200 and
     * plays the coin sound.
     */
    @Test
    public void theDailyRewardFollowsTheSplashAndTheDailyButtonOpensThePuzzles() throws Exception {
        MainMenu menu = start(null);
        DialogFragment reward = fragment(menu, "rewardDialog");
        assertEquals(0, reward.getArguments().getInt("currentDay"));
        ShadowSoundPool sounds = TestSupport.loadedSounds();
        click(reward, DialogInterface.BUTTON_POSITIVE);
        assertEquals(220, coins());
        assertTrue(sounds.wasResourcePlayed(R.raw.coins_reward));

        menu.findViewById(R.id.dailyPuzzlesButton).performClick();
        assertEquals(DailyPuzzlesActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    /**
     * A second claim on the same day is not offered; with the last claim moved to yesterday the
     * offer is day 1, worth 30, and with it moved two days back the streak restarts at day 0.
     */
    @Test
    public void theStreakGoesOnNextDayStartsAgainAfterAMissedDayAndOffersNothingTwiceADay() throws Exception {
        click(fragment(start(null), "rewardDialog"), DialogInterface.BUTTON_POSITIVE);
        assertNull(fragment(start(null), "rewardDialog"));

        SharedPreferences prefs = app.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0);
        // The day stored by the claim just made, used as today for the shifts below.
        long today = prefs.getLong(LAST_REWARD_DAY, 0);
        prefs.edit().putLong(LAST_REWARD_DAY, today - 1).apply();
        DialogFragment reward = fragment(start(null), "rewardDialog");
        assertEquals(1, reward.getArguments().getInt("currentDay"));
        click(reward, DialogInterface.BUTTON_POSITIVE);
        // 200 to start, 20 for day 0 and 30 for day 1.
        assertEquals(200 + 20 + 30, coins());

        prefs.edit().putLong(LAST_REWARD_DAY, today - 2).apply();
        assertEquals(0, fragment(start(null), "rewardDialog").getArguments().getInt("currentDay"));
    }
}
