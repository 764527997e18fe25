package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * What a tap on the board did.
 */
public enum RotationResult {
    ROTATED, CANNOT_ROTATE, PATH_FOUND, NO_PATH_FOUND
}
