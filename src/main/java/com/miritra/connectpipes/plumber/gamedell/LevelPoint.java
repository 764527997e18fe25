package com.miritra.connectpipes.plumber.gamedell;

/**
 * A cell of a level's solution and the rotation its piece needs there. Two points are equal when
 * they name the same cell, whatever their rotations.
 */
public class LevelPoint {
	private final int row;
	private final int col;
	private final int rotation;

	public LevelPoint(int row, int col, int rotation) {
		this.row = row;
		this.col = col;
		this.rotation = rotation;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getRotation() {
		return rotation;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LevelPoint))
			return false;
		LevelPoint other = (LevelPoint) o;
		return row == other.row && col == other.col;
	}

	@Override
	public int hashCode() {
		return 31 * row + col;
	}
}
