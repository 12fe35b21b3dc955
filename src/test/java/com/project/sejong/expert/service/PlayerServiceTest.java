/*
 * Tests the PlayerController held by MyApplication against Robolectric's ShadowMediaPlayer, whose
 * timing comes from the MediaInfo registered for each data source. Time moves only through
 * idle(ms), so each state check sits at a known point in a clip's preparation and playback. The
 * tests cover prepare-then-start, the completion callback, assetPlay's file path, and pause,
 * reStart and stop, including calls made after a clip has ended.
 */
package com.project.sejong.expert.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.project.sejong.expert.application.MyApplication;
import com.project.sejong.expert.service.controller.PlayerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private PlayerController player;
    private final String clip = "/sdcard/clip.mp3";

    @Before
    public void bind() {
        // MediaInfo(1000, 100) means 1000 ms long and ready 100 ms after prepareAsync. So play
        // stays PREPARING until idle(100), then plays, and completes 1000 ms later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new MediaInfo(1000, 100));
        // Runs queued main-looper tasks before the controller is fetched.
        idle(0);
        player = MyApplication.getInstance().getPlayerController();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs what became due. Then it runs
     * anything those tasks queued for the same moment.
     */
    private void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(ms));
        looper.idle();
    }

    private ShadowMediaPlayer.State state() {
        return shadowOf(player.getMediaPlayer()).getState();
    }

    @Test
    public void playStartsWhenPreparedAndCallsBackAtEnd() {
        // A one-element array lets the lambda count completions.
        int[] ended = {0};
        player.play(clip, data -> ended[0]++);
        assertEquals(PREPARING, state());
        idle(100);
        assertEquals(STARTED, state());
        idle(1000);
        assertEquals(1, ended[0]);
        // IDLE rather than PLAYBACK_COMPLETED means the player was reset after the clip ended.
        assertEquals(IDLE, state());
        // A second play with a null callback must not call the first callback again, so the count
        // stays at 1.
        player.play(clip, null);
        idle(1100);
        assertEquals(1, ended[0]);
    }

    @Test
    public void assetPlayPlaysFileOfPackage() {
        // assetPlay("w.mp3") is expected to play this file in the package's obb assets folder on
        // external storage.
        String path = Environment.getExternalStorageDirectory() + "/Android/obb/com.project.sejong/assets/w.mp3";
        // No preparation delay, so idle(0) is enough for the player to start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(500, 0));
        player.assetPlay("w.mp3");
        idle(0);
        assertEquals(STARTED, state());
        assertEquals(DataSource.toDataSource(path), shadowOf(player.getMediaPlayer()).getDataSource());
    }

    @Test
    public void stopPauseReStartChangeState() {
        // In EMULATE mode, calls made in a state the player does not allow take the emulated error
        // path instead of being silently ignored.
        shadowOf(player.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.play(clip, null);
        idle(100);
        player.pause();
        assertEquals(PAUSED, state());
        player.reStart();
        assertEquals(STARTED, state());
        player.stop();
        assertEquals(IDLE, state());
        // After the clip has fully played and stop is called, pause and reStart must leave the
        // player IDLE rather than starting it.
        player.play(clip, null);
        idle(1100);
        player.stop();
        player.pause();
        player.reStart();
        assertEquals(IDLE, state());
        // The controller must still play a new clip after those calls.
        player.play(clip, null);
        idle(100);
        assertEquals(STARTED, state());
    }
}
