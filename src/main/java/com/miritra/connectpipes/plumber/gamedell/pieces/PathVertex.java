package com.miritra.connectpipes.plumber.gamedell.pieces;

/**
 * One cell of a traced path: the shape of its piece, the side the water came in by (NO_WAY at the
 * valve), and whether the path reaches the cell for the first time.
 */
public class PathVertex {
    public final int row;
    public final int col;
    public final int shape;
    public final Direction entrySide;
    public final boolean newVertex;

    public PathVertex(int row, int col, int shape, Direction entrySide, boolean newVertex) {
        this.row = row;
        this.col = col;
        this.shape = shape;
        this.entrySide = entrySide;
        this.newVertex = newVertex;
    }
}
