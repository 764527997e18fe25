package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * Two pipes crossing: water passes straight on. Rotation 0 lays the LEFT-RIGHT pipe in front,
 * rotation 1 the UP-DOWN one.
 */
public class CrossTube extends Piece {
    public CrossTube(int rotation) {
        super(rotation, 2);
    }

    @Override
    public int getShape() {
        return CROSS;
    }

    @Override
    public PieceType getType() {
        return PieceType.TUBE;
    }

    @Override
    public Direction nextDirection(Direction from) {
        Direction horizontal = join(from, 1, 3);
        return horizontal != Direction.NO_WAY ? horizontal : join(from, 0, 2);
    }
}
