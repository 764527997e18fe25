/*
 * Keeps the player's progress as a single shared object: a state for each of 560 levels, 8
 * daily-level states and a point total, all held in one SharedPreferences file. The first
 * getInstance call reads everything, decoding the two state arrays from Gson JSON. Each mutator
 * changes the in-memory arrays or points first and then writes the changed values back.
 * unlockLevelWithPoints removes a level's earlier award before adding the new one, so replaying a
 * level changes the total only by the difference.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class GameProgress
{
	/**
	 * Ordinals run LOCKED 0, POINTS1 1, POINTS2 2, POINTS3 3, UNLOCKED 4, and
	 * unlockLevelWithPoints compares them, so reordering the constants changes which scores count
	 * as improvements. ALL_LEVELS_COMPLETED is what getLevelState returns for level numbers of 560
	 * or more.
	 */
	public enum LevelState {LOCKED, POINTS1, POINTS2, POINTS3, UNLOCKED, ALL_LEVELS_COMPLETED};

	private static GameProgress instance;
	private LevelState[] levelStates;
	private LevelState[] dailyLevelStates;
	private Gson gson;
	private SharedPreferences preferences;
	private int points = 0;

	private GameProgress(Context context)
	{
		gson = new Gson();
		preferences = context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", Context.MODE_PRIVATE);
		points = preferences.getInt("com.miritra.connectpipes.plumber.gamedell.POINTS_PREF", 0);
		levelStates = loadLevelStates();
		dailyLevelStates = loadDailyLevelStates();
	}

	/**
	 * The context is used only on the first call, to open preferences; later calls ignore it and
	 * return the same object.
	 */
	public static GameProgress getInstance(Context context)
	{
		if (instance == null)
			instance = new GameProgress(context);
		return instance;
	}

	/**
	 * Returns the live array itself, so writes through it change state at once but reach storage
	 * only on the next save.
	 */
	public LevelState[] getLevelStates()
	{
		return levelStates;
	}

	public LevelState[] getDailyLevelStates()
	{
		return dailyLevelStates;
	}

	/**
	 * Builds the 560-entry level array from storage, extending a shorter stored array, or creates
	 * a fresh one when nothing is stored.
	 */
	private LevelState[] loadLevelStates()
	{
		LevelState[] states = new LevelState[560];
		if (preferences.contains("com.miritra.connectpipes.plumber.gamedell.LEVELS_STATES_PREF"))
		{
			String json = preferences.getString("com.miritra.connectpipes.plumber.gamedell.LEVELS_STATES_PREF", "");
			states = gson.fromJson(json, LevelState[].class);

			// A shorter stored array is padded: for example, 300 stored entries ending in POINTS2
			// give index 300 UNLOCKED and indexes 301 to 559 LOCKED. If the last entry were
			// UNLOCKED or LOCKED, index 300 would be LOCKED.
			if (states.length < 560)
			{
				System.out.println("states.length() = " + states.length);
				LevelState[] newStates = new LevelState[560];
				for(int i = 0; i < 560; i++)
				{
					if (i < states.length)
						newStates[i] = states[i];
					else if (i == states.length)
					{
						// визначаємо статус наступного рівня
						switch (states[i - 1])
						{
							case POINTS1:
							case POINTS2:
							case POINTS3:
								newStates[i] = LevelState.UNLOCKED;
								break;
							case UNLOCKED:
							case LOCKED:
								newStates[i] = LevelState.LOCKED;
								break;
						}
					}
					else
						newStates[i] = LevelState.LOCKED;
				}
				saveLevelStates(newStates);
				return newStates;
			}
		}
		else
		{
			// With nothing stored, only the first level starts playable.
			for (int i = 1; i < states.length; i++)
				states[i] = LevelState.LOCKED;
			states[0] = LevelState.UNLOCKED;
		}
		// Reached on a fresh install and for a stored array of 560 or more entries, which is
		// written back unchanged.
		saveLevelStates(states);
		return states;
	}

	/**
	 * Takes a score of 1 to 3, scales it to 10 to 30 points and stores the matching state,
	 * replacing any lower earlier score. For example, POINTS1 replayed with score 3 takes off 10,
	 * sets POINTS3 and adds 30, a net gain of 20. POINTS2 replayed with score 1 takes off nothing
	 * and returns early, leaving points and state unchanged.
	 */
	public void unlockLevelWithPoints(int levelNumber, int progressPoints)
	{
		LevelState levelState = levelStates[levelNumber];
		progressPoints *= 10;
		// An earlier award is taken back only when the new score is at least as high. In that case
		// the same level's new award is then added below.
		if (levelState != LevelState.UNLOCKED)
			switch (levelState)
			{
				case POINTS1:
					if (progressPoints >= 10)
						points -= 10;
					break;
				case POINTS2:
					if (progressPoints >= 20)
						points -= 20;
					break;
				case POINTS3:
					if (progressPoints >= 30)
						points -= 30;
					break;
			}

		LevelState newLevelState = null;
		if (progressPoints == 10)
			newLevelState = LevelState.POINTS1;
		else if (progressPoints == 20)
			newLevelState = LevelState.POINTS2;
		else
			newLevelState = LevelState.POINTS3;

		// A LOCKED or UNLOCKED level always takes the new state, because UNLOCKED is excluded here
		// and LOCKED has the lowest ordinal.
		if (levelState.ordinal() > newLevelState.ordinal() && levelState != LevelState.UNLOCKED)
		{
			savePoints();
			saveLevelStates(levelStates);
			return;
		}

		levelStates[levelNumber] = newLevelState;
		points += progressPoints;
		savePoints();
		saveLevelStates(levelStates);
	}

	/**
	 * Overwrites the state without touching points.
	 */
	public void setLevelState(int levelNumber, LevelState state)
	{
		levelStates[levelNumber] = state;
		saveLevelStates(levelStates);
	}

	public int getPoints()
	{
		return points;
	}

	public LevelState getLevelState(int levelNumber)
	{
		System.out.println("STATES__ levelNumber = " + levelNumber);
		// Numbers past the last level return a sentinel instead of indexing out of bounds.
		if (levelNumber >= 560)
			return LevelState.ALL_LEVELS_COMPLETED;
		return levelStates[levelNumber];
	}

	private void saveLevelStates(LevelState[] states)
	{
		String json = gson.toJson(states, LevelState[].class);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("com.miritra.connectpipes.plumber.gamedell.LEVELS_STATES_PREF", json);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	private void savePoints()
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("com.miritra.connectpipes.plumber.gamedell.POINTS_PREF", points);
		editor.apply();
	}

	/**
	 * Each call adds 30 points, whatever the day's previous state.
	 */
	public void unlockDailyLevel(int day)
	{
		points += 30;
		dailyLevelStates[day] = LevelState.POINTS3;
		savePoints();
		saveDailyLevelStates(dailyLevelStates);
	}

	/**
	 * Defaults to 8 UNLOCKED entries. The defaults are written to storage only when
	 * unlockDailyLevel first runs, and the length of a stored array is taken as read.
	 */
	private LevelState[] loadDailyLevelStates()
	{
		LevelState[] states = new LevelState[8];
		if (preferences.contains("com.miritra.connectpipes.plumber.gamedell.DAILY_LEVELS_STATES_PREF"))
		{
			String json = preferences.getString("com.miritra.connectpipes.plumber.gamedell.DAILY_LEVELS_STATES_PREF", "");
			states = gson.fromJson(json, LevelState[].class);
		}
		else
			for (int i = 0; i < states.length; i++)
				states[i] = LevelState.UNLOCKED;
		return states;
	}

	public LevelState getDailyLevelState(int day)
	{
		return dailyLevelStates[day];
	}

	private void saveDailyLevelStates(LevelState[] states)
	{
		String json = gson.toJson(states, LevelState[].class);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("com.miritra.connectpipes.plumber.gamedell.DAILY_LEVELS_STATES_PREF", json);
		editor.apply();
	}
}
