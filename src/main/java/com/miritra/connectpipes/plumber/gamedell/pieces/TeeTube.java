package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * A fixed tee: its bar runs LEFT to RIGHT and water passes along it; its stem, DOWN, is closed to
 * the flow, so no path can come round into the bar a second time.
 */
public class TeeTube extends Piece {
    public TeeTube(int rotation) {
        super(rotation, 1);
    }

    @Override
    public int getShape() {
        return TEE;
    }

    @Override
    public PieceType getType() {
        return PieceType.TUBE;
    }

    @Override
    public Direction nextDirection(Direction from) {
        return join(from, 1, 3);
    }
}
