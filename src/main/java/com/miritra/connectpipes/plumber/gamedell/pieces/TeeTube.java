package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * A fixed tee: water passes along its bar, LEFT to RIGHT, as through a straight tube; its stem,
 * DOWN, is closed to the flow, so no path can come round into the bar a second time.
 */
public class TeeTube extends StraightTube {
    public TeeTube(int rotation) {
        super(rotation, 1);
    }

    @Override
    public int getShape() {
        return TEE;
    }
}
