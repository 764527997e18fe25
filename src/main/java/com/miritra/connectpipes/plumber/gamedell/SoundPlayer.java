/*
 * Lazily created singleton that loads two clips into a SoundPool; play calls do nothing until both
 * loads have reported success.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
	private static SoundPlayer instance;
	private final int requiredLoads = 2;
	private int hintResId = R.raw.hint_used;
	private int coinsResId = R.raw.coins_reward;

	private int hintSoundId;
	private int coinsSoundId;

	private int loadedCount = 0;
	private boolean ready = false;

	private static SoundPool soundPool;

	private SoundPlayer(Context context) {
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if (status == 0) {
					onOneLoaded();
				}
			}
		});
		hintSoundId = soundPool.load(context, hintResId, 1);
		coinsSoundId = soundPool.load(context, coinsResId, 1);
	}

	/**
	 * With a null context before the first creation this returns null; after creation the context
	 * argument is ignored.
	 */
	public static SoundPlayer getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new SoundPlayer(context);
		} 
		return instance;
	}

	private void onOneLoaded() {
		loadedCount++;
		// Becomes ready only when both loads succeed; a failed load leaves it false, so neither
		// sound ever plays.
		if (loadedCount == requiredLoads) {
			ready = true;
		}
	}

	public void playHint() {
		if (soundPool != null && ready) {
			soundPool.play(hintSoundId, 1, 1, 1, 0, 1f);
		}
	}


	public void playCoins() {
		if (soundPool != null && ready) {
			soundPool.play(coinsSoundId, 1, 1, 1, 0, 1f);
		}
	}

}
