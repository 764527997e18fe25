package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * A piece of the grid. Its rotation is the level code's units digit: each step turns it a quarter
 * clockwise, and it wraps at the piece's number of rotations. Sides are counted as quarters
 * clockwise from the top: 0 UP, 1 RIGHT, 2 DOWN, 3 LEFT.
 */
public abstract class Piece {
    /** Shapes, numbered as the level code's tens digit. */
    public static final int STRAIGHT = 1, CORNER = 2, TEE = 3, CROSS = 4, VALVE = 5, END = 6, EMPTY = 7;

    private static final Direction[] SIDES = {Direction.UP, Direction.RIGHT, Direction.DOWN, Direction.LEFT};

    private int rotation;
    private final int rotations;

    protected Piece(int rotation, int rotations) {
        this.rotations = rotations;
        this.rotation = rotation % rotations;
    }

    public abstract int getShape();

    public abstract PieceType getType();

    /**
     * The side the water leaves by when it comes in by side {@code from}; NO_WAY where the piece
     * has no opening on that side.
     */
    public abstract Direction nextDirection(Direction from);

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation % rotations;
    }

    public void rotate() {
        rotation = (rotation + 1) % rotations;
    }

    /** The side at the given quarter once the piece is turned by its rotation. */
    protected Direction side(int quarter) {
        return SIDES[(quarter + rotation) % 4];
    }

    /**
     * Joins the openings at quarters {@code a} and {@code b} (before rotation): water coming in by
     * one leaves by the other.
     */
    protected Direction join(Direction from, int a, int b) {
        if (from == side(a))
            return side(b);
        if (from == side(b))
            return side(a);
        return Direction.NO_WAY;
    }
}
