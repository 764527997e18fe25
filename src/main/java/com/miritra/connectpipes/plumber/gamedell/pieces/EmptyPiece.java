/*
 * A blank cell: shape and type EMPTY, and every side is closed, so a traced path that reaches it
 * stops there.
 */
package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * A cell with no pipe.
 */
public class EmptyPiece extends Piece {
    public EmptyPiece(int rotation) {
        // With one rotation, any rotation given or any turn wraps to 0.
        super(rotation, 1);
    }

    @Override
    public int getShape() {
        return EMPTY;
    }

    @Override
    public PieceType getType() {
        return PieceType.EMPTY;
    }

    @Override
    public Direction nextDirection(Direction from) {
        return Direction.NO_WAY;
    }
}
