package com.miritra.connectpipes.plumber.gamedell;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: a fresh process's state, and the main looper's time. */
final class TestSupport {
    static final String OWNER = "com.miritra.connectpipes.plumber.gamedell";

    /** Each test is a new start of the app: the singletons and flags of a fresh process. */
    static void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {GameProgress.class, SoundPlayer.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        GameFlags.isActive = false;
        GameFlags.currentLevel = 0;
        GameFlags.selectedLevel = -1;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background threads post to the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The pool of the sounds loaded so far, once it has reported both of them loaded. */
    static ShadowSoundPool loadedSounds() throws Exception {
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));
        sounds.notifyResourceLoaded(R.raw.hint_used, true);
        sounds.notifyResourceLoaded(R.raw.coins_reward, true);
        return sounds;
    }

    static int coins() {
        return new Wallet(OWNER, RuntimeEnvironment.getApplication()).getCoins();
    }
}
