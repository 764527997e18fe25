package com.miritra.connectpipes.plumber.gamedell.housing_ad;

import android.graphics.Bitmap;

/**
 * One of the maker's other games: its icon, name and store URL.
 */
public class HousingAd {
	public Bitmap image;
	public String name;
	public String url;
}
