/*
 * Runs AudioCenterInterface under Robolectric and checks it through two log tags: the interface's
 * own errors under AudioCenterInterface and a record of each SoundPool call under SoundMixer. A
 * load is reported back only once the main looper is idled, so a test that plays a sound idles the
 * looper first, either directly or through loaded.
 */
package com.ixvoto.androidplugins.audiocenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioCenterInterfaceTest {
    private Activity activity;
    private AudioCenterInterface audio;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        audio = new AudioCenterInterface(2, activity);
    }

    private AudioCenterInterface withAndroidId(String id) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return new AudioCenterInterface(2, activity);
    }

    // The game goes on to its next frame, in which the mixer reports the load.
    private int loaded(String name) {
        int id = audio.loadSound(name);
        ShadowLooper.idleMainLooper();
        return id;
    }

    private static List<String> logs(String tag) {
        // Gives the messages logged under one tag, oldest first, so assertEquals on the list
        // checks both the count and the order of the calls.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void appIdIsHexOfAndroidIdPaddedWithChecksum() {
        // The lowercased id fills the start, the run 0123456789abcdef supplies the rest from the
        // same position up to 16 characters, and two checksum characters follow.
        assertEquals("ab23456789abcdef91", withAndroidId("AB").GetAppID());
        // A non-hex character stops parsing and the padding restarts from 0.
        assertEquals("0123456789abcdef7d", withAndroidId("g1").GetAppID());
    }

    @Test
    public void autorotateReadsTheSettingAndIsZeroWithoutIt() {
        // No ACCELEROMETER_ROTATION value has been written yet, so the reading falls back to 0.
        assertEquals(0, audio.GetAutorotateSettings());
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(1, audio.GetAutorotateSettings());
    }

    @Test
    public void loadSoundGivesTheSampleIdOrMinusOneForAMissingAsset() {
        assertTrue(audio.loadSound("click.wav") > 0);
        assertEquals(-1, audio.loadSound("missing.wav"));
        assertEquals(List.of("loadSound error"), logs("AudioCenterInterface"));
    }

    @Test
    public void playSoundWaitsForTheLoadToComplete() {
        int id = audio.loadSound("click.wav");
        audio.playSound(id, 0.5f);
        // Before the looper runs, the loaded id fails just as an id never handed out does, and
        // neither play reaches the mixer.
        audio.playSound(id + 1, 0.5f);
        assertEquals(List.of("playSound error", "playSound error"), logs("AudioCenterInterface"));
        ShadowLooper.idleMainLooper();
        audio.playSound(id, 0.5f);
        assertEquals(List.of("load sample 1, 844 bytes", "play sample 1 as stream 1 at volume 0.5"),
                logs("SoundMixer"));
    }

    @Test
    public void stopAllStopsTheNewestStreamsOfTheRing() {
        int id = loaded("click.wav");
        for (int i = 0; i < 3; i++) {
            audio.playSound(id, 1f);
        }
        ShadowLog.clear();
        // Three plays into a two-slot ring left stream 3 in slot 0, where it replaced stream 1,
        // and stream 2 in slot 1, and stopping walks the slots from 0.
        audio.stopAll();
        assertEquals(List.of("stop stream 3", "stop stream 2"), logs("SoundMixer"));
        // The emptied ring starts again at slot 0 and holds the next plays alone.
        audio.playSound(id, 1f);
        audio.playSound(id, 1f);
        ShadowLog.clear();
        audio.stopAll();
        // Streams 4 and 5 fill slots 0 and 1 in turn, so they stop in the order they were played.
        assertEquals(List.of("stop stream 4", "stop stream 5"), logs("SoundMixer"));
    }

    @Test
    public void unloadedSoundNoLongerPlays() {
        int id = loaded("beep.wav");
        audio.unloadSound(id);
        audio.playSound(id, 1f);
        audio.unloadSound(id);
        // The play after the unload fails inside the interface and never reaches the mixer, while
        // the second unload does reach the mixer and is refused there.
        assertEquals(List.of("playSound error", "unloadSound error"), logs("AudioCenterInterface"));
        assertEquals(List.of("load sample 1, 844 bytes", "unload sample 1", "unknown sample 1"), logs("SoundMixer"));
    }

    @Test
    public void pauseAndResumeAllReachTheMixer() {
        audio.pauseAll();
        audio.resumeAll();
        assertEquals(List.of("pause all", "resume all"), logs("SoundMixer"));
    }
}
