package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * A side of a cell; NO_WAY where water cannot go on (and the valve's "from" at the start).
 */
public enum Direction {
    LEFT, RIGHT, UP, DOWN, NO_WAY
}
