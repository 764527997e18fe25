/*
 * Tests of the game rules with no screen: how each piece turns and passes water, how Board traces
 * from the valve on a tap, the path and empty hints with saving and restoring, GameProgress's best
 * scores and level list, and Wallet's spend checks. Boards are built from level codes whose tens
 * digit is the shape and whose units digit is the rotation, so 51 is a valve pouring RIGHT, 10 a
 * LEFT-RIGHT straight pipe and 60 the end.
 */
package com.miritra.connectpipes.plumber.gamedell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miritra.connectpipes.plumber.gamedell.pieces.CornerTube;
import com.miritra.connectpipes.plumber.gamedell.pieces.CrossTube;
import com.miritra.connectpipes.plumber.gamedell.pieces.Direction;
import com.miritra.connectpipes.plumber.gamedell.pieces.EndPiece;
import com.miritra.connectpipes.plumber.gamedell.pieces.PathVertex;
import com.miritra.connectpipes.plumber.gamedell.pieces.Piece;
import com.miritra.connectpipes.plumber.gamedell.pieces.PieceType;
import com.miritra.connectpipes.plumber.gamedell.pieces.RotationResult;
import com.miritra.connectpipes.plumber.gamedell.pieces.SourcePiece;
import com.miritra.connectpipes.plumber.gamedell.pieces.StraightTube;
import com.miritra.connectpipes.plumber.gamedell.pieces.TeeTube;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs TestSupport.freshProcess before each test, since GameProgress and Wallet keep state
     * beyond one instance, as the last tests show.
     */
    @Before
    public void freshProcess() throws Exception {
        TestSupport.freshProcess();
    }

    /** A one-row board; the solution is every cell, each at rotation 1 (the valve pours right). */
    private static Board row(int... codes) {
        ArrayList<LevelPoint> segments = new ArrayList<LevelPoint>();
        // Every cell gets solution rotation 1 except the last, which gets 3, so the end's opening
        // faces LEFT.
        for (int c = 0; c < codes.length; c++)
            segments.add(new LevelPoint(0, c, c == codes.length - 1 ? 3 : 1));
        // Board takes the grid of codes, the solution segments, and then the row and column
        // counts.
        return new Board(new int[][] {codes}, segments, 1, codes.length);
    }

    @Test
    public void eachPieceLetsTheWaterOnlyThroughItsOpenings() {
        // A straight pipe at rotation 0 joins LEFT and RIGHT and is closed to UP; one turn makes
        // it UP-DOWN, and a second wraps back to 0, since it has two rotations.
        Piece straight = new StraightTube(0);
        assertEquals(Direction.RIGHT, straight.nextDirection(Direction.LEFT));
        assertEquals(Direction.NO_WAY, straight.nextDirection(Direction.UP));
        straight.rotate();
        assertEquals(Direction.UP, straight.nextDirection(Direction.DOWN));
        straight.rotate();
        assertEquals(0, straight.getRotation());

        // At rotation 3 a corner's quarters 0 and 1 become LEFT and UP, so RIGHT is closed; one
        // more turn wraps to 0, which joins UP and RIGHT.
        Piece corner = new CornerTube(3);
        assertEquals(Direction.UP, corner.nextDirection(Direction.LEFT));
        assertEquals(Direction.LEFT, corner.nextDirection(Direction.UP));
        assertEquals(Direction.NO_WAY, corner.nextDirection(Direction.RIGHT));
        corner.rotate();
        assertEquals(0, corner.getRotation());
        assertEquals(Direction.RIGHT, corner.nextDirection(Direction.UP));

        // A tee has one rotation, so rotate leaves it at 0, and its stem side, DOWN, lets no water
        // through.
        Piece tee = new TeeTube(0);
        assertEquals(Direction.LEFT, tee.nextDirection(Direction.RIGHT));
        assertEquals(Direction.NO_WAY, tee.nextDirection(Direction.DOWN));
        tee.rotate();
        assertEquals(0, tee.getRotation());

        // At rotation 1 a crossing still passes water straight on: UP to DOWN and RIGHT to LEFT.
        Piece cross = new CrossTube(1);
        assertEquals(Direction.DOWN, cross.nextDirection(Direction.UP));
        assertEquals(Direction.LEFT, cross.nextDirection(Direction.RIGHT));

        // The valve at rotation 2 pours DOWN only when asked with NO_WAY, which is how a trace
        // starts.
        Piece valve = new SourcePiece(2);
        assertEquals(PieceType.VALVE, valve.getType());
        assertEquals(Direction.DOWN, valve.nextDirection(Direction.NO_WAY));
        assertEquals(Direction.NO_WAY, valve.nextDirection(Direction.DOWN));
        assertEquals(Direction.NO_WAY, new EndPiece(0).nextDirection(Direction.UP));
    }

    @Test
    public void tracePathStopsOffTheGridAndAtAClosedSide() {
        // A lone valve pours off the grid's right edge, so there is no path.
        assertEquals(RotationResult.NO_PATH_FOUND, row(51).rotateAt(0, 0));
        // The straight pipe 11 runs UP-DOWN and is closed to water coming from the LEFT.
        assertEquals(RotationResult.NO_PATH_FOUND, row(51, 11, 60).rotateAt(0, 0));
        // Valve 53 pours LEFT, straight off the grid.
        assertEquals(RotationResult.NO_PATH_FOUND, row(53, 10, 60).rotateAt(0, 0));
        // Column 3 lies past this three-cell row, and the tap is answered CANNOT_ROTATE.
        assertEquals(RotationResult.CANNOT_ROTATE, row(51, 10, 60).rotateAt(0, 3));

        Board board = row(51, 10, 60);
        // Tapping the valve traces valve, pipe and end: three vertices, with the end entered from
        // its LEFT side.
        assertEquals(RotationResult.PATH_FOUND, board.rotateAt(0, 0));
        ArrayList<PathVertex> path = board.getPathVertices();
        assertEquals(3, path.size());
        assertEquals(Direction.LEFT, path.get(2).entrySide);
    }

    @Test
    public void aCrossingMetTwiceIsWalkedOnceEachWay() {
        // classic/1 solved: the path crosses itself at (1, 1)
        int[][] grid = {{70, 21, 22, 10}, {51, 40, 23, 20}, {11, 20, 10, 63}};
        // No segments are given; tracing needs only the grid, with the valve at (1, 0).
        Board board = new Board(grid, new ArrayList<LevelPoint>(), 3, 4);
        assertEquals(RotationResult.PATH_FOUND, board.rotateAt(1, 0));
        ArrayList<PathVertex> path = board.getPathVertices();
        // Nine vertices, with the crossing at (1, 1) listed twice; its second visit, at index 5,
        // is not new.
        assertEquals(9, path.size());
        assertTrue(path.get(1).newVertex);
        assertEquals(1, path.get(5).row);
        assertEquals(1, path.get(5).col);
        assertFalse(path.get(5).newVertex);
    }

    @Test
    public void thePathHintRevealsAQuarterAtATimeAndIsReplayedWhenRestored() {
        // A row of a valve, six straight pipes and the end, so its solution has eight cells.
        Board board = row(51, 10, 10, 10, 10, 10, 10, 60);
        ArrayList<LevelPoint> first = board.correctNextQuarter();
        // the valve already matches and is free; then two pipes count
        assertEquals(3, first.size());
        // Cell (0, 2) is turned to its solution rotation 1 and frozen, while (0, 3) waits for the
        // next quarter.
        assertTrue(board.isFrozen(0, 2));
        assertFalse(board.isFrozen(0, 3));
        assertEquals(1, board.getPiece(0, 2).getRotation());
        // Takes the remaining quarters; the end cell is never frozen.
        while (board.hasCorrectionsLeft())
            board.correctNextQuarter();
        assertFalse(board.isFrozen(0, 7));
        // Saves the board's hint progress through the app context for the restored board to read.
        board.saveState(app, 12);

        Board restored = row(51, 10, 10, 10, 10, 10, 10, 60);
        restored.loadState(app);
        // correctUpToProgress replays all seven revealed cells, the valve and six pipes, and
        // freezes them again.
        assertEquals(7, restored.correctUpToProgress().size());
        assertTrue(restored.isFrozen(0, 6));
        assertFalse(restored.hasCorrectionsLeft());
        // A fresh three-cell row has no corrections to offer.
        assertFalse(row(51, 10, 60).hasCorrectionsLeft());
    }

    @Test
    public void theEmptyHintClearsEveryCellOffTheSolution() {
        // A 2x3 grid whose solution is only the top row, so the whole bottom row is off it.
        int[][] grid = {{51, 10, 60}, {20, 11, 40}};
        ArrayList<LevelPoint> segments = new ArrayList<LevelPoint>(Arrays.asList(
                new LevelPoint(0, 0, 1), new LevelPoint(0, 1, 0), new LevelPoint(0, 2, 3)));
        Board board = new Board(grid, segments, 2, 3);
        // useEmptyHint turns every cell off the solution EMPTY and leaves the solution's pipe as
        // it is.
        board.useEmptyHint();
        assertEquals(PieceType.TUBE, board.getPiece(0, 1).getType());
        for (int c = 0; c < 3; c++)
            assertEquals(PieceType.EMPTY, board.getPiece(1, c).getType());
        assertTrue(board.isEmptyHintUsed());
    }

    @Test
    public void gameProgressKeepsEachLevelsBestScore() {
        // Only the best star count of a level counts: 2 stars then 1 keeps two stars and 20
        // points, and 3 stars raise it to 30 rather than adding up.
        GameProgress progress = GameProgress.getInstance(app);
        progress.unlockLevelWithPoints(0, 2);
        progress.unlockLevelWithPoints(0, 1);
        assertEquals(GameProgress.LevelState.POINTS2, progress.getLevelState(0));
        assertEquals(20, progress.getPoints());
        progress.unlockLevelWithPoints(0, 3);
        assertEquals(GameProgress.LevelState.POINTS3, progress.getLevelState(0));
        assertEquals(30, progress.getPoints());
    }

    @Test
    public void aShortSavedProgressGrowsWithTheNextLevelOpen() throws Exception {
        // Stores a two-level list with commit, which writes at once, before GameProgress reads it.
        app.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0).edit()
                .putString("com.miritra.connectpipes.plumber.gamedell.LEVELS_STATES_PREF", "[\"POINTS3\",\"POINTS2\"]").commit();
        GameProgress progress = GameProgress.getInstance(app);
        // The loaded list is grown to 560 levels; level 2, just after the last scored one, is
        // open, and level 3 stays locked.
        assertEquals(560, progress.getLevelStates().length);
        assertEquals(GameProgress.LevelState.POINTS2, progress.getLevelState(1));
        assertEquals(GameProgress.LevelState.UNLOCKED, progress.getLevelState(2));
        assertEquals(GameProgress.LevelState.LOCKED, progress.getLevelState(3));
    }

    @Test
    public void theWalletRefusesANegativeOrTooLargeSpend() {
        // A negative spend and one over the balance of 100 are refused and change nothing;
        // spending exactly the balance is allowed.
        Wallet wallet = new Wallet(TestSupport.OWNER, app, 100);
        assertFalse(wallet.spendCoins(-5));
        assertFalse(wallet.spendCoins(101));
        assertEquals(100, wallet.getCoins());
        assertTrue(wallet.spendCoins(100));
        // A new Wallet for the same owner reads the 0 left, so the balance outlasts the instance.
        assertEquals(0, new Wallet(TestSupport.OWNER, app).getCoins());
    }
}
