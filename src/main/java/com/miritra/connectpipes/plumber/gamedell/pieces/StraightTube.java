/*
 * A straight pipe that passes water between two opposite sides and has two positions.
 */
package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * Rotation 0 runs LEFT to RIGHT, rotation 1 UP to DOWN.
 */
public class StraightTube extends Piece {
    public StraightTube(int rotation) {
        this(rotation, 2);
    }

    /**
     * Lets a subclass keep this flow with its own rotation count, as TeeTube does with 1.
     */
    protected StraightTube(int rotation, int rotations) {
        super(rotation, rotations);
    }

    @Override
    public int getShape() {
        return STRAIGHT;
    }

    @Override
    public PieceType getType() {
        return PieceType.TUBE;
    }

    @Override
    public Direction nextDirection(Direction from) {
        // Quarters 1 and 3 are RIGHT and LEFT at rotation 0; rotation 1 shifts them to DOWN and
        // UP.
        return join(from, 1, 3);
    }
}
