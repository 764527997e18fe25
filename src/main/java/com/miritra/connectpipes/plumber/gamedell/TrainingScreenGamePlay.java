/*
 * Runs one pipe puzzle from start to win. onCreate loads the level file from the assets into a
 * Board, builds a square ImageView per cell, and either restores the saved progress of this level
 * or resets it. Taps go through onCellTapped to Board.rotateAt; when the board reports a path,
 * runWater animates the water along it one vertex at a time and then win records stars and
 * unlocks. Hints are paid from the Wallet, applied to the Board and redrawn. GameFlags.isActive
 * and GameFlags.currentLevel tie saved progress to one level; running and won gate taps, the timer
 * and saving.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.connectpipes.plumber.gamedell.pieces.Direction;
import com.miritra.connectpipes.plumber.gamedell.pieces.PathVertex;
import com.miritra.connectpipes.plumber.gamedell.pieces.Piece;
import com.miritra.connectpipes.plumber.gamedell.pieces.PieceType;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The play screen, for the level that the extras levelgroup and levelnum name
 * (assets/levels/group/num.txt). Taps turn the pipes; a tap on the valve lets the water run.
 */
public class TrainingScreenGamePlay extends Activity {
    /**
     * Coins charged by buyEmptyHint, also shown in the hint button's label.
     */
    private static final int EMPTY_HINT_COST = 50;
    /**
     * Coins charged for each path hint bought; buying again charges again.
     */
    private static final int PATH_HINT_COST = 30;

    /**
     * Indexed by a piece's shape minus one in drawCell, so shape 1 draws the straight image and
     * shape 7 the empty one; the order must follow the shape numbers.
     */
    private static final int[] PIECE_IMAGES = {R.drawable.piece_straight, R.drawable.piece_corner,
            R.drawable.piece_tee, R.drawable.piece_cross, R.drawable.piece_valve, R.drawable.piece_end,
            R.drawable.piece_empty};

    /**
     * Created with the activity on the UI thread, so the ticks and water steps it posts run where
     * the views may be changed.
     */
    private final Handler handler = new Handler();
    private Level level;
    private Board board;
    private ImageView[][] cells;
    private PipeAnimator animator;
    private Wallet wallet;
    private String group;
    private int levelNum;
    private boolean daily;
    private boolean fromMainMenu;
    /**
     * True from the moment a path is found until win, so taps can't turn pipes under the running
     * water.
     */
    private boolean running;
    /**
     * Once set, taps are ignored, onResume no longer starts the timer and onPause no longer saves
     * the board.
     */
    private boolean won;
    /**
     * Elapsed play time, restored from the board when saved progress of the same level is resumed.
     */
    private int seconds;

    private TextView coinsText;
    private TextView timerText;
    private TextView messageText;
    private Button soundButton;

    /**
     * Each tick posts the next one, so the count stops only where the callback is removed, in
     * onPause and in win.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * For example, group "daily" and number 0 give "levels/daily/0.txt".
     */
    public static String levelFile(String group, int num) {
        return "levels/" + group + "/" + num + ".txt";
    }

    /**
     * The number of files in the group's folder; callers treat the levels as numbered 1 to this
     * count. If the folder can't be listed, the result is 0.
     */
    public static int levelCount(Context context, String group) {
        try {
            return context.getAssets().list("levels/" + group).length;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A button for a level of a list; an open one starts the play screen for it.
     */
    public static Button levelButton(final Activity activity, String text, boolean open, final String group, final int num) {
        Button button = new Button(activity);
        button.setText(text);
        // A disabled button takes no clicks, so the listener only starts open levels.
        button.setEnabled(open);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLevel(activity, group, num);
            }
        });
        return button;
    }

    private static void startLevel(Activity activity, String group, int num) {
        // The extras set here are the ones onCreate reads back.
        Intent intent = new Intent(activity, TrainingScreenGamePlay.class);
        intent.putExtra("com.miritra.connectpipes.plumber.gamedell.levelgroup", group);
        intent.putExtra("com.miritra.connectpipes.plumber.gamedell.levelnum", num);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_layout);
        // Loads the sounds now, so that the first hint bought is heard.
        SoundPlayer.getInstance(getApplicationContext());
        Intent intent = getIntent();
        group = intent.getStringExtra("com.miritra.connectpipes.plumber.gamedell.levelgroup");
        // Falls back to level 1 when the extra is missing.
        levelNum = intent.getIntExtra("com.miritra.connectpipes.plumber.gamedell.levelnum", 1);
        // Started from the main menu, the screen shows the rules text and win offers no Next
        // button.
        fromMainMenu = intent.getBooleanExtra("is_from_main_menu", false);
        daily = "daily".equals(group);

        LevelLoader loader = new LevelLoader(this, levelFile(group, levelNum));
        loader.loadFromAssets();
        level = loader.createLevel();
        board = new Board(level.getGrid(), level.getSegments(), level.getRows(), level.getColumns());
        animator = new PipeAnimator(this, level.getLevelNumber() + 1);
        wallet = new Wallet("com.miritra.connectpipes.plumber.gamedell", getApplicationContext(), 200);

        // Daily puzzles are numbered apart from the levels, past the last of them.
        int stateKey = daily ? 560 + level.getLevelNumber() : level.getLevelNumber();
        // Saved progress is resumed only when this same key was the last level active. For
        // example, daily puzzle 3 has the key 563 and level 3 the key 3, so they never share
        // progress.
        if (GameFlags.isActive && GameFlags.currentLevel == stateKey) {
            board.loadState(this);
            // The hints the loaded state records as used are applied again to the board.
            if (board.isConstructPathHintUsed())
                board.correctUpToProgress();
            if (board.isEmptyHintUsed())
                board.useEmptyHint();
            seconds = board.getSeconds();
        } else {
            board.resetProgress(this);
        }
        // Marks this level as the one in play, so that reopening it before a win restores its
        // progress.
        GameFlags.isActive = true;
        GameFlags.currentLevel = stateKey;

        coinsText = (TextView) findViewById(R.id.coinsText);
        timerText = (TextView) findViewById(R.id.timerText);
        messageText = (TextView) findViewById(R.id.messageText);
        soundButton = (Button) findViewById(R.id.soundButton);
        findViewById(R.id.rulesText).setVisibility(fromMainMenu ? View.VISIBLE : View.GONE);
        ((Button) findViewById(R.id.emptyHintButton)).setText(getString(R.string.empty_hint, EMPTY_HINT_COST));
        ((Button) findViewById(R.id.pathHintButton)).setText(getString(R.string.path_hint, PATH_HINT_COST));

        // Both hint buttons report their outcome through showPurchase, which also refreshes the
        // coin count.
        findViewById(R.id.emptyHintButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPurchase(buyEmptyHint());
            }
        });
        findViewById(R.id.pathHintButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPurchase(buyPathHint());
            }
        });
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSettings.setSoundOn(TrainingScreenGamePlay.this, !GameSettings.isSoundOn(TrainingScreenGamePlay.this));
                showSound();
            }
        });

        // cells must exist before refreshBoard, since drawCell writes into it.
        buildGrid();
        refreshBoard();
        showCoins();
        showSound();
        showTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first tick comes a second after resuming; a won level keeps its final time.
        if (!won)
            handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
        // Stores the board together with the current seconds, so the timer goes on from here when
        // the level is reopened.
        if (!won)
            board.saveState(this, seconds);
    }

    private void buildGrid() {
        LinearLayout boardLayout = (LinearLayout) findViewById(R.id.boardLayout);
        // 90% of the screen width shared among the columns: 1080 px and 6 columns give 1080*9/10/6
        // = 162 px per side.
        int size = getResources().getDisplayMetrics().widthPixels * 9 / 10 / level.getColumns();
        cells = new ImageView[level.getRows()][level.getColumns()];
        for (int r = 0; r < level.getRows(); r++) {
            LinearLayout row = new LinearLayout(this);
            for (int c = 0; c < level.getColumns(); c++) {
                // Final copies of the loop counters, so that each cell's listener keeps its own
                // row and column.
                final int cellRow = r;
                final int cellCol = c;
                ImageView cell = new ImageView(this);
                // Shows behind the piece image until runWater replaces it with a water animation.
                cell.setBackgroundColor(0xFFF5E6C8);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellTapped(cellRow, cellCol);
                    }
                });
                row.addView(cell, new LinearLayout.LayoutParams(size, size));
                cells[r][c] = cell;
            }
            boardLayout.addView(row);
        }
    }

    /** A piece's image, turned a quarter clockwise for each step of its rotation. */
    private void drawCell(int r, int c) {
        Piece piece = board.getPiece(r, c);
        cells[r][c].setImageResource(PIECE_IMAGES[piece.getShape() - 1]);
        // A rotation of 2, for example, turns the image 180 degrees.
        cells[r][c].setRotation(90 * piece.getRotation());
    }

    /**
     * Redraws every piece, and keeps the valve open to taps: the path hint freezes it with the
     * pipes it reveals.
     */
    private void refreshBoard() {
        for (int r = 0; r < level.getRows(); r++)
            for (int c = 0; c < level.getColumns(); c++) {
                if (board.getPiece(r, c).getType() == PieceType.VALVE)
                    board.unfreeze(r, c);
                drawCell(r, c);
            }
    }

    private void onCellTapped(int r, int c) {
        // Running water, a won level and frozen cells all ignore taps.
        if (running || won || board.isFrozen(r, c))
            return;
        // A plain rotation redraws only the tapped cell. A found path starts the water at the
        // first vertex. No path only shows a message, and any other outcome does nothing.
        switch (board.rotateAt(r, c)) {
            case ROTATED:
                drawCell(r, c);
                break;
            case PATH_FOUND:
                running = true;
                runWater(0);
                break;
            case NO_PATH_FOUND:
                messageText.setText(R.string.no_path);
                break;
            default:
                break;
        }
    }

    /** Fills the path one cell after another, each as long as an animation plays. */
    private void runWater(final int index) {
        // Each call reads the path again and takes the vertex at index; once index reaches the
        // size, the level is won, at once if the path is empty.
        ArrayList<PathVertex> path = board.getPathVertices();
        if (index == path.size()) {
            win();
            return;
        }
        PathVertex vertex = path.get(index);
        ImageView cell = cells[vertex.row][vertex.col];
        // The valve cell also gets a turning-valve animation in front, besides its background.
        if (vertex.shape == Piece.VALVE) {
            AnimationDrawable valve = animator.getValveAnimation();
            cell.setImageDrawable(valve);
            valve.start();
        }
        AnimationDrawable water = waterAnimation(vertex);
        cell.setBackground(water);
        water.start();
        // The next vertex starts one animation frame duration later, so the water advances cell by
        // cell.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runWater(index + 1);
            }
        }, animator.getFrameDuration());
    }

    private AnimationDrawable waterAnimation(PathVertex vertex) {
        // Water that enters from the left or right is horizontal and picks one of the two corner
        // animations.
        boolean horizontal = vertex.entrySide == Direction.LEFT || vertex.entrySide == Direction.RIGHT;
        switch (vertex.shape) {
            case Piece.CORNER:
                return horizontal ? animator.getPipe290Animation() : animator.getPipe290FlipAnimation();
            case Piece.TEE:
                // A tee plays one animation when entered from the left and the other from any
                // other side.
                return vertex.entrySide == Direction.LEFT ? animator.getPipe90Animation() : animator.getPipe90SecondAnimation();
            case Piece.CROSS:
                // Front when the flow and the cross's rotation agree: horizontal water on rotation
                // 0, or vertical water on any other rotation. A new vertex takes the empty-pipe
                // animations, otherwise the filled ones.
                boolean front = horizontal == (board.getPiece(vertex.row, vertex.col).getRotation() == 0);
                if (vertex.newVertex)
                    return front ? animator.getCrossFrontAnimation() : animator.getCrossBackAnimation();
                return front ? animator.getCrossFilledFrontAnimation() : animator.getCrossFilledBackAnimation();
            case Piece.VALVE:
                return animator.getValveBackgroundAnimation(0);
            case Piece.END:
                // The finish animation points away from the entry side: water entering from UP
                // plays the downward one.
                switch (vertex.entrySide) {
                    case UP:
                        return animator.getFinishDownAnimation();
                    case DOWN:
                        return animator.getFinishUpAnimation();
                    case LEFT:
                        return animator.getFinishRightAnimation();
                    default:
                        return animator.getFinishLeftAnimation();
                }
            default:
                // Straight pipes and any other shape play the plain pipe animation.
                return animator.getPipeAnimation();
        }
    }

    /** Three stars, less one for each kind of hint used. */
    private void win() {
        running = false;
        won = true;
        handler.removeCallbacks(tick);
        // For example, an empty hint used without a path hint gives 3 - 1 - 0 = 2 stars, which
        // also indexes level_states for the message.
        int stars = 3 - (board.isEmptyHintUsed() ? 1 : 0) - (board.isConstructPathHintUsed() ? 1 : 0);
        GameProgress progress = GameProgress.getInstance(this);
        int index = level.getLevelNumber();
        // A daily puzzle only marks its day; a level records its stars and opens the next level.
        if (daily) {
            progress.unlockDailyLevel(index);
        } else {
            progress.unlockLevelWithPoints(index, stars);
            // Only a locked next level is changed, so one already played keeps its state.
            if (progress.getLevelState(index + 1) == GameProgress.LevelState.LOCKED)
                progress.setLevelState(index + 1, GameProgress.LevelState.UNLOCKED);
            // GameSettings counts levels from 1: the next one to play.
            GameSettings.setCurrentLevel(this, index + 2);
        }
        // Clears this level's saved progress and the active flag, so opening it again starts a
        // fresh board.
        board.resetProgress(this);
        GameFlags.isActive = false;

        // The dialog can't be dismissed without a button, so the player either goes back or goes
        // on.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.won, getResources().getStringArray(R.array.level_states)[stars]))
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish();
                    }
                });
        // Next is offered only for a level not opened from the main menu and not the last of its
        // group: level 5 of a 5-level group gets none.
        if (!daily && !fromMainMenu && levelNum < levelCount(this, group)) {
            dialog.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The next level's screen opens first, then this one closes.
                    startLevel(TrainingScreenGamePlay.this, group, levelNum + 1);
                    finish();
                }
            });
        }
        dialog.show();
    }

    private PurchaseResult buyEmptyHint() {
        // Checked before paying, so a second empty hint costs nothing.
        if (board.isEmptyHintUsed())
            return PurchaseResult.ALREADY_TAKEN;
        // Coins are spent before the hint is applied; without enough coins the board stays as it
        // is.
        if (!wallet.spendCoins(EMPTY_HINT_COST))
            return PurchaseResult.NOT_ENOUGH_COINS;
        PurchaseResult result = board.useEmptyHint();
        refreshBoard();
        return result;
    }

    private PurchaseResult buyPathHint() {
        // A path hint can be bought again while the board has corrections left, each time for one
        // more quarter of the path.
        if (!board.hasCorrectionsLeft())
            return PurchaseResult.ALREADY_TAKEN;
        if (!wallet.spendCoins(PATH_HINT_COST))
            return PurchaseResult.NOT_ENOUGH_COINS;
        board.correctNextQuarter();
        refreshBoard();
        return PurchaseResult.SUCCEED;
    }

    private void showPurchase(PurchaseResult result) {
        // purchase_results is indexed by the result's ordinal, so its entries must follow the
        // order of PurchaseResult.
        messageText.setText(getResources().getStringArray(R.array.purchase_results)[result.ordinal()]);
        // The hint sound plays only on success and only when sound is turned on.
        if (result == PurchaseResult.SUCCEED && GameSettings.isSoundOn(this))
            SoundPlayer.getInstance(this).playHint();
        // Refreshed after every attempt, since a successful purchase has changed the coins.
        showCoins();
    }

    private void showCoins() {
        coinsText.setText(getString(R.string.coins_count, wallet.getCoins()));
    }

    private void showTime() {
        timerText.setText(getString(R.string.seconds, seconds));
    }

    private void showSound() {
        soundButton.setText(GameSettings.isSoundOn(this) ? R.string.sound_on : R.string.sound_off);
    }
}
