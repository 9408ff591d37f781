// Stand-in for the device's sound mixer, SoundPool's native side: it hands out ids, reports
// each load later on the main looper, as a device would, and logs every call.
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileDescriptor;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowSoundMixer extends ShadowSoundPool {
    public static final String TAG = "SoundMixer";

    @RealObject private SoundPool pool;
    private SoundPool.OnLoadCompleteListener listener;
    private final Set<Integer> samples = new HashSet<>();
    private int lastSample;
    private int lastStream;

    @Implementation
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority) {
        final int sample = ++lastSample;
        samples.add(sample);
        Log.i(TAG, "load sample " + sample + ", " + length + " bytes");
        // Every load reports status 0, which means success, whatever fd holds; SoundPool reports a
        // nonzero status when a load fails.
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoadComplete(pool, sample, 0));
        return sample;
    }

    @Implementation
    protected boolean unload(int sampleId) {
        boolean loaded = samples.remove(sampleId);
        Log.i(TAG, (loaded ? "unload sample " : "unknown sample ") + sampleId);
        return loaded;
    }

    @Implementation
    protected int _play(int sampleId, float leftVolume, float rightVolume, int priority, int loop,
                        float rate, int playerId) {
        // Any sampleId, known or not, gets a new stream id here, whereas SoundPool's play returns
        // 0 when it fails.
        Log.i(TAG, "play sample " + sampleId + " as stream " + ++lastStream + " at volume " + leftVolume);
        return lastStream;
    }

    @Implementation
    protected void stop(int streamId) {
        Log.i(TAG, "stop stream " + streamId);
    }

    @Implementation
    protected void autoPause() {
        Log.i(TAG, "pause all");
    }

    @Implementation
    protected void autoResume() {
        Log.i(TAG, "resume all");
    }
}
