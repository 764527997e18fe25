/*
 * Lists one button per daily puzzle, labelled with its day and state, and marks today's puzzle
 * with GameFlags.selectedLevel. The list is rebuilt in onResume, so returning from a solved puzzle
 * shows its new state.
 */
package com.miritra.connectpipes.plumber.gamedell.daily;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritra.connectpipes.plumber.gamedell.GameFlags;
import com.miritra.connectpipes.plumber.gamedell.GameProgress;
import com.miritra.connectpipes.plumber.gamedell.R;
import com.miritra.connectpipes.plumber.gamedell.TrainingScreenGamePlay;

/**
 * The daily puzzles, solved or open, with today's one marked; an open one can be played.
 */
public class DailyPuzzlesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set once here, while the list itself is built in onResume.
        setContentView(R.layout.list_layout);
        ((TextView) findViewById(R.id.titleText)).setText(R.string.daily_puzzle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameProgress progress = GameProgress.getInstance(this);
        LinearLayout list = (LinearLayout) findViewById(R.id.listLayout);
        // Clears the old buttons so that resuming doesn't add the list a second time.
        list.removeAllViews();
        String[] states = getResources().getStringArray(R.array.level_states);
        for (int day = 0; day < progress.getDailyLevelStates().length; day++) {
            GameProgress.LevelState state = progress.getDailyLevelState(day);
            // Days are shown from 1 while puzzles are indexed from 0: puzzle 0 reads as day 1.
            String text = getString(R.string.day, day + 1, states[state.ordinal()]);
            if (day == GameFlags.selectedLevel)
                text += " (" + getString(R.string.today) + ")";
            // A puzzle stays playable until it has three stars. It opens as group "daily" with the
            // day as its number, so day 0 loads levels/daily/0.txt.
            list.addView(TrainingScreenGamePlay.levelButton(this, text,
                    state != GameProgress.LevelState.POINTS3, "daily", day));
        }
    }
}
