package com.miritra.connectpipes.plumber.gamedell.housing_ad;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * The screen size that MainMenu stores, and sizes scaled from it. Scaled sizes are laid out on a
 * 108 × 192 grid of the screen: on 1080 × 1920, scaleHeight(20) is 200 and scaleDimension(10) is
 * 100.
 */
public class DimensionUtils {
	private static int screenWidth;
	private static int screenHeight;

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public static int screenWidth() {
		return screenWidth;
	}

	public static int screenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int scaleWidth(float units) {
		return (int) (units * screenWidth / 108f);
	}

	public static int scaleHeight(float units) {
		return (int) (units * screenHeight / 192f);
	}

	/** A size that fits both ways, for square views. */
	public static int scaleDimension(float units) {
		return Math.min(scaleWidth(units), scaleHeight(units));
	}

	public static int percentOfWidth(int percent) {
		return screenWidth * percent / 100;
	}

	public static int percentOfHeight(int percent) {
		return screenHeight * percent / 100;
	}

	public static int spToPx(WindowManager windowManager, int sp) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
	}
}
