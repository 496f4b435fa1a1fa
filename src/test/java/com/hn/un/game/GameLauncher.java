/*
 * Runs GameMainActivity through Robolectric's create-to-resume setup with captured log lines sent
 * to standard output. It then advances the paused main looper ten seconds so that delayed ad and
 * SDK callbacks fire and print. It asserts nothing.
 */
package com.hn.un.game;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches GameMainActivity as the system would and prints the app's log.
 * Run it with: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(GameMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
