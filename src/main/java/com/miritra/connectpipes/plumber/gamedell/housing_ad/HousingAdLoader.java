package com.miritra.connectpipes.plumber.gamedell.housing_ad;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.miritra.connectpipes.plumber.gamedell.MainMenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the maker's other games from the assets' housing_ads.json: no ad server is reachable, so
 * the list ships with the game.
 */
public class HousingAdLoader {

    private static class Entry {
        String name;
        String url;
        String icon;
    }

    public static List<HousingAd> load(Context context) {
        List<HousingAd> ads = new ArrayList<HousingAd>();
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("housing_ads.json"))) {
            for (Entry entry : new Gson().fromJson(reader, Entry[].class)) {
                HousingAd ad = new HousingAd();
                ad.name = entry.name;
                ad.url = entry.url;
                try (InputStream icon = context.getAssets().open(entry.icon)) {
                    ad.image = BitmapFactory.decodeStream(icon);
                }
                ads.add(ad);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ads;
    }

    /**
     * Loads the ads off the UI thread and hands the first to the menu's new-game icon.
     */
    public static void showFirst(final MainMenu menu) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HousingAd> ads = load(menu);
                if (!ads.isEmpty()) {
                    menu.showHousingAd(ads.get(0));
                }
            }
        }).start();
    }
}
