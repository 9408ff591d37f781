package com.ixvoto.androidplugins.audiocenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioCenterInterfaceTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AudioCenterInterface withAndroidId(String id) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return new AudioCenterInterface(2, activity);
    }

    @Test
    public void appIdIsHexOfAndroidIdPaddedWithChecksum() {
        assertEquals("ab23456789abcdef91", withAndroidId("AB").GetAppID());
        // A non-hex character stops parsing and the padding restarts from 0.
        assertEquals("0123456789abcdef7d", withAndroidId("g1").GetAppID());
    }

    @Test
    public void autorotateReadsTheSettingAndIsZeroWithoutIt() {
        AudioCenterInterface audio = withAndroidId("1");
        assertEquals(0, audio.GetAutorotateSettings());
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(1, audio.GetAutorotateSettings());
    }

    @Test
    public void loadSoundOfMissingAssetIsMinusOne() {
        assertEquals(-1, withAndroidId("1").loadSound("missing.wav"));
    }
}
