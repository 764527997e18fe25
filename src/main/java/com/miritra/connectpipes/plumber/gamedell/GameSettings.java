/*
 * Static helpers over the same preference file Board uses, holding the highest level reached
 * (default 1) and a sound switch (default on).
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings {
	public static int getCurrentLevel(Context context) {
		return context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0).getInt("com.miritra.connectpipes.plumber.gamedell.currentlevel", 1);
	}
	
	/**
	 * Only raises the stored level; a level not above the current one is ignored, so replaying an
	 * earlier level never lowers progress.
	 */
	public static void setCurrentLevel(Context context, int level) {
		SharedPreferences settings = context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		if(level > getCurrentLevel(context)){
			editor.putInt("com.miritra.connectpipes.plumber.gamedell.currentlevel", level);
			editor.apply();
		}
	}
	
	public static void setSoundOn(Context context, boolean isSoundOn){
		SharedPreferences settings = context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("com.miritra.connectpipes.plumber.gamedell.isSoundOn", isSoundOn);
		editor.apply();
	}
	
	public static boolean isSoundOn(Context context){
		return context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0).getBoolean("com.miritra.connectpipes.plumber.gamedell.isSoundOn", true);
	}
}
