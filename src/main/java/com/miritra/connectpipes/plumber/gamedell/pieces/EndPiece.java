package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * The end of the path. Its rotation is the side its opening faces; the water stops in it.
 */
public class EndPiece extends Piece {
    public EndPiece(int rotation) {
        super(rotation, 4);
    }

    @Override
    public int getShape() {
        return END;
    }

    @Override
    public PieceType getType() {
        return PieceType.END;
    }

    @Override
    public Direction nextDirection(Direction from) {
        return Direction.NO_WAY;
    }
}
