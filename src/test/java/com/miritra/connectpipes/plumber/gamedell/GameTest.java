/*
 * Robolectric tests that play the game screen as a player would: each opens a level by intent,
 * either directly or from the menu that started it, and clicks board cells found by row and column
 * in the view tree. The solution is read from the level file itself, so solve turns each pipe
 * until its view rotation matches and then taps the valve. Progress, coins and hint state carry
 * between screens and reopened levels, and the tests read them back through GameProgress, the coin
 * count and the on-screen texts.
 */
package com.miritra.connectpipes.plumber.gamedell;

import static com.miritra.connectpipes.plumber.gamedell.TestSupport.coins;
import static com.miritra.connectpipes.plumber.gamedell.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.connectpipes.plumber.gamedell.daily.DailyPuzzlesActivity;
import com.miritra.connectpipes.plumber.gamedell.packages_menu.PackagesMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs TestSupport.freshProcess before every test, since all tests use the one application
     * context.
     */
    @Before
    public void freshProcess() throws Exception {
        TestSupport.freshProcess();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out and clickable on return.
     */
    private static ActivityController<TrainingScreenGamePlay> open(Intent intent) {
        return Robolectric.buildActivity(TrainingScreenGamePlay.class, intent).setup();
    }

    /**
     * Opens a level by group name and number, passed as the two extras the game screen reads.
     */
    private ActivityController<TrainingScreenGamePlay> open(String group, int num) {
        return open(new Intent(app, TrainingScreenGamePlay.class)
                .putExtra("com.miritra.connectpipes.plumber.gamedell.levelgroup", group)
                .putExtra("com.miritra.connectpipes.plumber.gamedell.levelnum", num));
    }

    /**
     * Reads the level's solution from its asset file: entry 0 is the valve's cell, the last is the
     * end, and those between are the pipes with the rotation each must have.
     */
    private List<LevelPoint> path(String group, int num) {
        LevelLoader loader = new LevelLoader(app, TrainingScreenGamePlay.levelFile(group, num));
        loader.loadFromAssets();
        return loader.createLevel().getSegments();
    }

    /**
     * The board is a vertical LinearLayout of row layouts, each holding one ImageView per column,
     * so a point maps to child row, then child column.
     */
    private static ImageView cell(Activity game, LevelPoint point) {
        LinearLayout board = game.findViewById(R.id.boardLayout);
        return (ImageView) ((LinearLayout) board.getChildAt(point.getRow())).getChildAt(point.getCol());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns each pipe of the solution as the level file asks, then taps the valve. */
    private static void solve(Activity game, List<LevelPoint> path) {
        // Clicks each pipe at most four times until its view is turned 90 degrees per solution
        // step, so a solution rotation of 2 means the view must read 180; the cap ends the loop on
        // a cell that clicks cannot turn, such as one a hint has fixed.
        for (LevelPoint point : path.subList(1, path.size() - 1))
            for (int i = 0; i < 4 && cell(game, point).getRotation() != 90 * point.getRotation(); i++)
                cell(game, point).performClick();
        // Tapping the valve is what traces the path.
        cell(game, path.get(0)).performClick();
        // Idles for 400 ms per path cell plus 1000 ms, so a 7-cell path gives 3800 ms, leaving
        // time for what follows the tap up to the win dialog.
        idle(path.size() * 400 + 1000);
    }

    /**
     * The most recent dialog must be on screen; tests then read its message or press its buttons.
     */
    private static AlertDialog winDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The menu's list is a column of row layouts of level buttons; row and index pick one button.
     */
    private static Button levelButton(Activity menu, int row, int index) {
        LinearLayout list = menu.findViewById(R.id.listLayout);
        return (Button) ((LinearLayout) list.getChildAt(row)).getChildAt(index);
    }

    /**
     * On row 1, the first level button starts enabled and the second locked; winning the first
     * without hints scores three stars and 30 points, and once the menu resumes it relabels that
     * button and unlocks the next.
     */
    @Test
    public void aLevelPlayedFromThePackagesMenuIsWonAndUnlocksTheNext() {
        ActivityController<PackagesMenuActivity> menuController = Robolectric.buildActivity(PackagesMenuActivity.class).setup();
        PackagesMenuActivity menu = menuController.get();
        assertFalse(levelButton(menu, 1, 1).isEnabled());
        levelButton(menu, 1, 0).performClick();
        TrainingScreenGamePlay game = open(shadowOf(menu).getNextStartedActivity()).get();
        List<LevelPoint> path = path("simple", 1);

        LevelPoint first = path.get(1);
        // If the first pipe already sits at its solution rotation, one click turns it away, so the
        // valve tap below finds no path, as the next assert expects.
        if (cell(game, first).getRotation() == 90 * first.getRotation())
            cell(game, first).performClick();
        cell(game, path.get(0)).performClick();
        assertEquals(app.getString(R.string.no_path), text(game, R.id.messageText));

        solve(game, path);
        assertEquals(app.getString(R.string.won, "★★★"), shadowOf(winDialog()).getMessage().toString());
        GameProgress progress = GameProgress.getInstance(app);
        // The won level is stored at index 0; three stars are worth 30 points.
        assertEquals(GameProgress.LevelState.POINTS3, progress.getLevelState(0));
        assertEquals(30, progress.getPoints());

        // Pausing and resuming the menu makes it redraw its buttons and title from the saved
        // progress.
        menuController.pause().resume();
        assertEquals("1 ★★★", levelButton(menu, 1, 0).getText().toString());
        assertTrue(levelButton(menu, 1, 1).isEnabled());
        assertEquals(app.getString(R.string.points, 30), text(menu, R.id.titleText));
    }

    /**
     * With 40 coins the empty hint is refused and costs nothing, while the path hint goes through
     * and leaves 10; once every pipe is revealed the button reports ALREADY_TAKEN, the revealed
     * pipes no longer turn, and a win with both hints scores one star.
     */
    @Test
    public void hintsCostCoinsAndAreRefusedWhenUsedUpOrUnaffordable() throws Exception {
        // A wallet made with 200 coins, then 160 spent, leaves 40 for this test.
        new Wallet(TestSupport.OWNER, app, 200).spendCoins(160);
        TrainingScreenGamePlay game = open("simple", 1).get();
        ShadowSoundPool sounds = TestSupport.loadedSounds();
        // Messages are looked up by PurchaseResult ordinal, so the string array's order must
        // follow the enum's.
        String[] results = app.getResources().getStringArray(R.array.purchase_results);

        game.findViewById(R.id.emptyHintButton).performClick();
        assertEquals(results[PurchaseResult.NOT_ENOUGH_COINS.ordinal()], text(game, R.id.messageText));
        assertEquals(40, coins());

        game.findViewById(R.id.pathHintButton).performClick();
        assertEquals(results[PurchaseResult.SUCCEED.ordinal()], text(game, R.id.messageText));
        // The path hint took 30 of the 40 coins.
        assertEquals(app.getString(R.string.coins_count, 10), text(game, R.id.coinsText));
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.hint_used).size());
        // Tops the wallet up to 210 so the repeated hints below can be paid for.
        new Wallet(TestSupport.OWNER, app).addCoins(200);

        // The level is opened again, the sound button is pressed and earlier playbacks are
        // cleared, so the sound check below sees only what plays from here on.
        game = open("simple", 1).get();
        game.findViewById(R.id.soundButton).performClick();
        sounds.clearPlayed();
        List<LevelPoint> path = path("simple", 1);
        // Each press reveals more of the solution until the button answers ALREADY_TAKEN.
        while (!text(game, R.id.messageText).equals(results[PurchaseResult.ALREADY_TAKEN.ordinal()]))
            game.findViewById(R.id.pathHintButton).performClick();
        // A revealed pipe is fixed: clicking it leaves its view rotation unchanged.
        for (LevelPoint point : path.subList(1, path.size() - 1)) {
            float rotation = cell(game, point).getRotation();
            cell(game, point).performClick();
            assertEquals(rotation, cell(game, point).getRotation(), 0);
        }
        game.findViewById(R.id.emptyHintButton).performClick();
        // After the sound button press above, the hint's sound is not played.
        assertFalse(sounds.wasResourcePlayed(R.raw.hint_used));
        // Cell (1, 0) lies off this level's path, so the empty hint shows it blank.
        ImageView offPath = cell(game, new LevelPoint(1, 0, 0));
        assertEquals(R.drawable.piece_empty, shadowOf(offPath.getDrawable()).getCreatedFromResId());

        solve(game, path);
        assertEquals(app.getString(R.string.won, "★"), shadowOf(winDialog()).getMessage().toString());
    }

    /**
     * Leaving a level and opening it again keeps the hints already bought, with no new charge, and
     * keeps the elapsed seconds, while another level starts its timer at 0.
     */
    @Test
    public void reopeningTheLevelLastPlayedKeepsItsHintsAndTime() {
        ActivityController<TrainingScreenGamePlay> controller = open("classic", 1);
        TrainingScreenGamePlay game = controller.get();
        game.findViewById(R.id.pathHintButton).performClick();
        game.findViewById(R.id.emptyHintButton).performClick();
        // Five seconds pass on the level's timer before the activity is torn down, and the coins
        // left are noted.
        idle(5000);
        controller.pause().stop().destroy();
        int left = coins();

        game = open("classic", 1).get();
        assertEquals(left, coins());
        assertEquals(app.getString(R.string.seconds, 5), text(game, R.id.timerText));
        // The path hint revealed the first pipe of the solution, so after reopening it must still
        // refuse to turn.
        LevelPoint revealed = path("classic", 1).get(1);
        float rotation = cell(game, revealed).getRotation();
        cell(game, revealed).performClick();
        assertEquals(rotation, cell(game, revealed).getRotation(), 0);
        // Cell (0, 3) is off the path, so the empty hint blanked it, and that survives the reopen.
        assertEquals(R.drawable.piece_empty, shadowOf(cell(game, new LevelPoint(0, 3, 0)).getDrawable()).getCreatedFromResId());

        game = open("classic", 2).get();
        assertEquals(app.getString(R.string.seconds, 0), text(game, R.id.timerText));
    }

    /**
     * The help button opens the game with the rules text shown; after a win, the dialog's negative
     * button closes the game.
     */
    @Test
    public void helpShowsTheRulesAndGoesBackToTheMenuOnceWon() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.helpButton).performClick();
        TrainingScreenGamePlay game = open(shadowOf(menu).getNextStartedActivity()).get();
        assertEquals(View.VISIBLE, game.findViewById(R.id.rulesText).getVisibility());
        solve(game, path("simple", 1));
        winDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aSolvedDailyPuzzleAddsThirtyPointsAndIsMarkedSolved() {
        // Set before the daily list starts; the solution loaded below is daily level 3.
        GameFlags.selectedLevel = 3;
        ActivityController<DailyPuzzlesActivity> controller = Robolectric.buildActivity(DailyPuzzlesActivity.class).setup();
        DailyPuzzlesActivity daily = controller.get();
        LinearLayout list = daily.findViewById(R.id.listLayout);
        // The list holds eight day buttons, and the one at index 3 is labelled as today.
        assertEquals(8, list.getChildCount());
        Button today = (Button) list.getChildAt(3);
        assertTrue(today.getText().toString().endsWith("(" + app.getString(R.string.today) + ")"));

        today.performClick();
        solve(open(shadowOf(daily).getNextStartedActivity()).get(), path("daily", 3));
        // A solved daily puzzle adds 30 points, and once the list resumes, its button is disabled.
        assertEquals(30, GameProgress.getInstance(app).getPoints());
        controller.pause().resume();
        assertFalse(list.getChildAt(3).isEnabled());
    }
}
