package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * Rotation 0 joins UP and RIGHT; each rotation turns it a quarter clockwise.
 */
public class CornerTube extends Piece {
    public CornerTube(int rotation) {
        super(rotation, 4);
    }

    @Override
    public int getShape() {
        return CORNER;
    }

    @Override
    public PieceType getType() {
        return PieceType.TUBE;
    }

    @Override
    public Direction nextDirection(Direction from) {
        return join(from, 0, 1);
    }
}
