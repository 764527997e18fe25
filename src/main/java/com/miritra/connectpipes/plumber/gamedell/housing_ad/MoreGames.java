/*
 * Lists the other games read by HousingAdLoader, each as its name with its icon on the left. A tap
 * on a name opens that game's URL.
 */
package com.miritra.connectpipes.plumber.gamedell.housing_ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.connectpipes.plumber.gamedell.R;

/**
 * Lists the maker's other games; tapping one opens its store page.
 */
public class MoreGames extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        ((TextView) findViewById(R.id.titleText)).setText(R.string.more_games);
        LinearLayout list = (LinearLayout) findViewById(R.id.listLayout);
        // The assets are read here on the UI thread. If they can't be read, load returns an empty
        // list and the screen shows only its title.
        for (final HousingAd ad : HousingAdLoader.load(this)) {
            TextView item = new TextView(this);
            item.setText(ad.name);
            item.setTextColor(0xFFFFFFFF);
            // The icon is placed left of the name at its own size, 16 px from the text.
            item.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), ad.image), null, null, null);
            item.setCompoundDrawablePadding(16);
            item.setPadding(0, 16, 0, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opened with ACTION_VIEW, so the URL goes to whichever app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
                }
            });
            list.addView(item);
        }
    }
}
