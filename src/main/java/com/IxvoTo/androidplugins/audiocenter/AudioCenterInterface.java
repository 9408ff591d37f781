/*
 * Wraps an Android SoundPool that plays short game sound assets, and tracks which samples have
 * finished loading and which streams were started, so those streams can be stopped together. The
 * constructor builds the pool and registers a load listener that fills soundsSet. loadSound
 * returns a sample id at once, but playSound rejects that id until the listener has added it.
 * playSound records each stream in a ring that stopAll drains. The class also reports the
 * autorotate setting and an id string computed once from ANDROID_ID.
 */
package com.ixvoto.androidplugins.audiocenter;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioCenterInterface {
    /**
     * Holds the sample ids whose load completed with status 0; unloadSound removes ids only after
     * SoundPool confirms the unload.
     */
    private Set<Integer> soundsSet = new HashSet<>();
    private final SoundPool sound;
    private final int streamsMax;
    private final Activity activity;
    /**
     * Index of the last ring slot written; -1 means empty, so the next play writes slot 0.
     */
    private int streamsLast = -1;
    private String APP_ID;

    /**
     * Grows by add until it holds streamsMax ids, after which slots are overwritten in place.
     */
    private List<Integer> streams = new ArrayList<>();

    public AudioCenterInterface(int streamsCount, Activity activity) {
        
        AudioAttributes attr =  new AudioAttributes.Builder()
                                                    .setUsage(AudioAttributes.USAGE_GAME)
                                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                                    .build();
        sound = new SoundPool.Builder().setAudioAttributes(attr).setMaxStreams(streamsCount).build();

        streamsMax = streamsCount;
        this.activity = activity;
        sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Failed loads never enter the set, so playSound keeps rejecting their ids.
                if (status == 0) soundsSet.add(sampleId);
            }
        });
        GetIDs();
    }

    public void playSound(final int sKey, final float sVolume) {
        if (!soundsSet.contains(sKey) || sKey == 0) {
            Log.e("AudioCenterInterface", "playSound error");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Priority 1, no loop, normal rate, the same volume on both channels.
                int stream = sound.play(sKey, sVolume, sVolume, 1, 0, 1.0f);

                // Remember the stream id in a ring of streamsMax slots
                synchronized (AudioCenterInterface.this) {
                    streamsLast++;
                    // With streamsMax 4, the fifth play wraps to slot 0 and overwrites the first
                    // id, so stopAll only reaches the most recent streamsMax streams.
                    if (streamsLast >= streamsMax) {
                        streamsLast = 0;
                    }
                    if (streamsLast < streams.size()) {
                        streams.set(streamsLast, stream);
                    } else {
                        streams.add(stream);
                    }
                }

            }
        });
    }

    public int loadSound(String fileName) {
        AssetFileDescriptor descriptor;
        try {
            descriptor = activity.getAssets().openFd(fileName);
        } catch (Exception e) {
            Log.e("AudioCenterInterface", "loadSound error");
            return -1;
        }
        // Loading is asynchronous, so the returned id becomes playable only once the load listener
        // fires.
        int sampleId = sound.load(descriptor, 1);
        try { descriptor.close(); } catch (Exception e) { }
        return sampleId;
    }

    public void unloadSound(int sKey) {
        if (sound.unload(sKey)){
            soundsSet.remove(sKey);
        }else {
            Log.e("AudioCenterInterface", "unloadSound error");
        }

    }

    public void pauseAll() {
        sound.autoPause();
    }
    public void resumeAll() {
        sound.autoResume();
    }

    /**
     * Shares the monitor with the ring update in playSound, so a stop cannot interleave with a
     * slot write.
     */
    public synchronized void stopAll(){
        for (int stream : streams){
            sound.stop(stream);
        }
        streams.clear();
        streamsLast = -1;
    }

    public int GetAutorotateSettings() {
        int res = 0;

        try {
            // Any failure, such as a missing setting, yields 0.
            res = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        }
        catch (Exception ex)
        {
            Log.e("AudioCenterInterface", "GetAutorotateSettings() exception: " + ex.toString());
            res = 0;
        }
        return res;
    }

    // Builds an id from the hex digits of ANDROID_ID, padded up to 16 digits, followed by a checksum byte
    private void GetIDs(){

        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes empty, so all 16 digits come from the padding loop.
        id = id == null ? "" : id;
        StringBuffer buffer = new StringBuffer(16);
        int hash = 0;
        int k = 0;

        for (int i = 0; i < id.length() && i < 16; i++){
            int digit;
            try { digit = Integer.parseInt(id.substring(i, i+1), 16); } catch (Exception e) { Log.e("AudioCenterInterface", "GetIDs() exception: " + e.toString()); k = 0; break; }
            // Re-emitting each digit through toHexString turns uppercase input into lowercase.
            buffer.append(Integer.toHexString(digit));
            hash += digit;
            k++;
        }

        // For the id "abc", digits 10+11+12 give 33 and padding 3..15 adds 117, so the total is
        // 150; adding 5 gives 155 and the result is "abc3456789abcdef9b".
        if (k < 16){
            for (int i = k; i < 16; i++){
                buffer.append(Integer.toHexString(i));
                hash += i;
            }
        }
        hash += 5;

        // The checksum is written as at least two lowercase hex digits.
        buffer.append(String.format("%02x", hash));

        APP_ID = buffer.toString();
    }

    public String GetAppID(){
        return APP_ID;
    }
}
