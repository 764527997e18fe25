package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * Board rotates TUBE pieces, traces the path from the VALVE and ends it at the END.
 */
public enum PieceType {
    TUBE, VALVE, END, EMPTY
}
