/*
 * Reads one level from an assets text file that holds one number per line: level number, row
 * count, column count, then each tile code in row-major order, then a point count and that many
 * lines with "row col rotation". After reading, it gives some tile codes a random orientation.
 * createLevel then hands the grid, points and level number to Level. loadFromAssets must succeed
 * before createLevel is called.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class LevelLoader
{
	private String fileName;
	private int levelNumber;
	private int rows;
	private int columns;
	private int[][] grid;
	private Context context;
	private ArrayList<LevelPoint> points;

	public LevelLoader(Context context, String filename)
	{
		this.fileName = filename;
		this.context = context;
		this.points = new ArrayList<LevelPoint>();
	}

	/**
	 * Returns false only on an IOException while opening or reading. A non-numeric line throws
	 * NumberFormatException, and a file that ends early gives a null line, which also throws.
	 * Points are appended, so a second call on the same loader adds to the points already read.
	 */
	public boolean loadFromAssets()
	{
		InputStreamReader is;
		try
		{
			is = new InputStreamReader(context.getAssets().open(fileName));
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		BufferedReader reader = new BufferedReader(is);
		String line;
		try
		{
			line = reader.readLine();
			levelNumber = Integer.parseInt(line);
			line = reader.readLine();
			rows = Integer.parseInt(line);
			line = reader.readLine();
			columns = Integer.parseInt(line);
			// A 3x4 grid, for example, takes the next 12 lines.
			grid = new int[rows][columns];
			for (int i = 0; i < rows; i++)
				for (int j = 0; j < columns; j++)
				{
					line = reader.readLine();
					grid[i][j] = Integer.parseInt(line);
				}

			line = reader.readLine();
			int pcount = Integer.parseInt(line);
			for (int i = 0; i < pcount; i++)
			{
				line = reader.readLine();
				// A point line is split on single spaces into row, column and rotation.
				String parts[] = line.split(" ");
				int row = Integer.parseInt(parts[0]);
				int col = Integer.parseInt(parts[1]);
				int rotation = Integer.parseInt(parts[2]);
				points.add(new LevelPoint(row, col, rotation));
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			try
			{
				reader.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Runs only after the whole file has been read.
		randomizeTiles();

		return true;
	}

	/**
	 * Treats a tile's tens digit as its type and its units digit as its orientation. Type 2 gets
	 * one of four orientations, types 1 and 4 get one of two, and all other codes keep their
	 * value.
	 */
	public void randomizeTiles()
	{
		int r;
		Random random = new Random();
		int numbersOfTiles[] =
		{2, 4, 1, 2, 4, 4, 1};
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < columns; j++)
			{
				// For example, code 13 has r = 1 and becomes 10 or 11, and code 22 has r = 2 and
				// becomes 20 to 23.
				r = grid[i][j] / 10;
				if (r == 2)
					grid[i][j] = 20 + random.nextInt(4);
				if (r == 1 || r == 4)
					grid[i][j] = r * 10 + random.nextInt(2);
			}
		}
	}

	/**
	 * Until loadFromAssets has run, rows and columns are 0 and grid is null.
	 */
	public Level createLevel()
	{
		return new Level(rows, columns, grid, points, levelNumber);
	}
}
