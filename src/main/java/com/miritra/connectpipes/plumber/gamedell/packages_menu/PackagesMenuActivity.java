/*
 * Shows the total points as the title, then for each package in level_packages a header and a row
 * of level buttons, one per file numbered 1 to the package's level count. A level's state comes
 * from GameProgress under the number stored in its own file, and any level not locked can be
 * played. All of this is rebuilt in onResume, so states changed by play show on return.
 */
package com.miritra.connectpipes.plumber.gamedell.packages_menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.connectpipes.plumber.gamedell.GameProgress;
import com.miritra.connectpipes.plumber.gamedell.LevelLoader;
import com.miritra.connectpipes.plumber.gamedell.R;
import com.miritra.connectpipes.plumber.gamedell.TrainingScreenGamePlay;

/**
 * The level packages, each with its levels marked by their progress, and the points total.
 */
public class PackagesMenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the title and list depend on progress and are filled in
        // onResume.
        setContentView(R.layout.list_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameProgress progress = GameProgress.getInstance(this);
        ((TextView) findViewById(R.id.titleText)).setText(getString(R.string.points, progress.getPoints()));
        LinearLayout list = (LinearLayout) findViewById(R.id.listLayout);
        // Clears the previous rows so resuming doesn't add them again.
        list.removeAllViews();
        String[] states = getResources().getStringArray(R.array.level_states);
        for (String group : getResources().getStringArray(R.array.level_packages)) {
            TextView header = new TextView(this);
            header.setText(group);
            header.setTextColor(0xFFFFFFFF);
            list.addView(header);
            LinearLayout row = new LinearLayout(this);
            // n is the file's position within the package; it names the file and the button text,
            // and is passed on to the play screen.
            for (int n = 1; n <= TrainingScreenGamePlay.levelCount(this, group); n++) {
                LevelLoader loader = new LevelLoader(this, TrainingScreenGamePlay.levelFile(group, n));
                loader.loadFromAssets();
                // Each level file is read to get its own level number, because GameProgress keys
                // its states by that number, not by the position n.
                GameProgress.LevelState state = progress.getLevelState(loader.createLevel().getLevelNumber());
                // The label pairs the position with the state's text, looked up by the state's
                // ordinal in level_states.
                row.addView(TrainingScreenGamePlay.levelButton(this, n + " " + states[state.ordinal()],
                        state != GameProgress.LevelState.LOCKED, group, n));
            }
            list.addView(row);
        }
    }
}
