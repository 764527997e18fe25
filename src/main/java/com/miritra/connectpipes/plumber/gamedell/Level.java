/*
 * Read-only holder for one level's grid codes, size, solution segments and number, in the form
 * Board's constructor takes.
 */
package com.miritra.connectpipes.plumber.gamedell;

import java.util.ArrayList;

public class Level {
	/**
	 * Piece codes indexed [row][column].
	 */
	private int grid [][];
	private int rows;
	private int columns;
	private ArrayList<LevelPoint> segments;
	private int levelNumber;

	public Level(int rows, int columns, int[][] grid, ArrayList<LevelPoint> segments, int levelNumber) {
		this.grid = grid;
		this.columns = columns;
		this.rows = rows;
		this.segments = segments;
		this.levelNumber = levelNumber;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	public int[][] getGrid() {
		return grid;
	}
	
	public int getLevelNumber() {
		return levelNumber;
	}

	public ArrayList<LevelPoint> getSegments() {
		return segments;
	}
}
