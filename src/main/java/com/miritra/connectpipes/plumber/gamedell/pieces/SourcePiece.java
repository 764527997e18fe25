package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * The valve. Its rotation is the side it pours to (0 UP, 1 RIGHT, 2 DOWN, 3 LEFT); it only starts
 * the flow and takes no water in.
 */
public class SourcePiece extends Piece {
    public SourcePiece(int rotation) {
        super(rotation, 4);
    }

    @Override
    public int getShape() {
        return VALVE;
    }

    @Override
    public PieceType getType() {
        return PieceType.VALVE;
    }

    @Override
    public Direction nextDirection(Direction from) {
        return from == Direction.NO_WAY ? side(0) : Direction.NO_WAY;
    }
}
