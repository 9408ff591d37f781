// Stand-in for Unity, the engine that loads the plug-in: it plays the game's part and no more.
import android.app.Activity;
import android.provider.Settings;

import com.ixvoto.androidplugins.audiocenter.AudioCenterInterface;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String androidId = System.getProperty("androidId"), autorotate = System.getProperty("autorotate");
        // Unlike a real device, where only the system sets the Android ID and the user's rotation
        // lock sets autorotate, this stub takes both values from JVM system properties when they
        // are given.
        if (androidId != null) {
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        }
        if (autorotate != null) {
            Settings.System.putString(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autorotate);
        }
        AudioCenterInterface audio = new AudioCenterInterface(4, activity);
        System.out.println("GetAppID: " + audio.GetAppID());
        System.out.println("GetAutorotateSettings: " + audio.GetAutorotateSettings());

        String[] sounds = System.getProperty("sounds", String.join(",", new File("src/test/assets").list())).split(",");
        int[] ids = new int[sounds.length];
        for (int i = 0; i < sounds.length; i++) {
            ids[i] = audio.loadSound(sounds[i]);
            System.out.println("loadSound " + sounds[i] + ": " + ids[i]);
        }
        ShadowLooper.idleMainLooper(); // the frames in which the loads complete
        for (int id : ids) {
            audio.playSound(id, 1f);
        }
        audio.pauseAll();
        audio.resumeAll();
        audio.stopAll();
        for (int id : ids) {
            audio.unloadSound(id);
        }
    }
}
