/*
 * Loads sound clips into one SoundPool under caller-chosen integer keys, and plays them alone or
 * as a timed sequence at a volume that follows the device's current stream level. add fills the
 * key-to-sample map that play and the sequence runner read, and removeAll and destory empty it.
 * Sequences step through a Handler on the constructing thread, one sequence at a time.
 */
package cn.syritra.applib.other;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.List;

public class SoundTool {
    private Handler handler;
    private PlayRunnable runPlay;
    private Context ctx;
    private SoundPool pool;
    /**
     * Maps each caller key to the sample ID that SoundPool.load returned; an unknown key reads
     * back as 0.
     */
    private SparseIntArray soundMap;

    private AudioManager mAudioManager;
    private int audioType = AudioManager.STREAM_MUSIC;

    public SoundTool(Context ctx) {
        init(ctx);
    }

    public SoundTool(Context ctx, int audioType) {
        this.audioType = audioType;
        init(ctx);
    }

    private void init(Context ctx) {
        this.ctx = ctx;
        // new Handler() binds to the current thread's Looper, so the tool must be built on a
        // Looper thread, and sequence steps run there.
        handler = new Handler();
        // A maxStreams of 1 lets only one sound be heard at once.
        pool = new SoundPool(1, audioType, 0);
        soundMap = new SparseIntArray();
        mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        pool.setOnLoadCompleteListener(listener);
    }

    // 添加一个声音片段
    public SoundTool add(int key, int resId) {
        soundMap.put(key, pool.load(ctx, resId, 1));
        return this;
    }

    // 添加一个声音片段
    public SoundTool add(int key, String assetPath) throws IOException {
        AssetFileDescriptor fd = ctx.getAssets().openFd(assetPath);
        soundMap.put(key, pool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1));
        fd.close();
        return this;
    }

    public int play(int key) {
        // 根据手机媒体音量大小决定音量
        float volume = (float) mAudioManager.getStreamVolume(audioType) / mAudioManager.getStreamMaxVolume(audioType);
        // Plays at priority 1, with no loop and at normal rate, and returns the stream ID, or 0 on
        // failure.
        return pool.play(soundMap.get(key), volume, volume, 1, 0, 1);
    }

    public void playInOrder(int[] keys, int[] delays) {
        // Cancels any pending step of the previous sequence so that the new one replaces it.
        if (runPlay != null) {
            handler.removeCallbacks(runPlay);
        }
        runPlay = new PlayRunnable(keys, delays);
        handler.post(runPlay);
    }

    public void playInOrder(List<Integer> keys, List<Integer> delays) {
        if (runPlay != null) {
            handler.removeCallbacks(runPlay);
        }
        runPlay = new PlayRunnable(keys, delays);
        handler.post(runPlay);
    }

    /**
     * The argument goes straight to SoundPool.stop, which takes a stream ID returned by play.
     */
    public void stop(int key){
        pool.stop(key);
    }

    public void removeAll() {
        for (int j = 0; j < soundMap.size(); j++) {
            pool.unload(soundMap.valueAt(j));
        }
        soundMap.clear();
    }

    public void destory() {
        pool.release();
        soundMap.clear();

        mAudioManager.unloadSoundEffects();
        // Drops pending sequence steps so that no runnable reaches the fields nulled below.
        handler.removeCallbacksAndMessages(null);

        ctx = null;
        pool = null;
        handler = null;
    }

    public interface OnLoadCompleteListener extends SoundPool.OnLoadCompleteListener {
    }

    /**
     * Plays keys[i], then waits delays[i] ms before the next key; keys {1,2,3} with delays
     * {100,200,0} plays 1, waits 100, plays 2, waits 200, plays 3, and the last delay goes unused.
     * Both inputs must be non-empty, and delays must be at least as long as keys.
     */
    private class PlayRunnable implements Runnable {

        private List<Integer> keyList, delayList;
        private int[] keys, delays;
        private int index, len;

        private PlayRunnable(List<Integer> keyList, List<Integer> delayList) {
            index = 0;
            this.keyList = keyList;
            this.delayList = delayList;
            len = keyList.size();
        }

        private PlayRunnable(int[] keys, int[] delays) {
            index = 0;
            this.keys = keys;
            this.delays = delays;
            len = keys.length;
        }

        @Override
        public void run() {
            int key, delay;
            if (keys == null) {
                key = keyList.get(index);
                delay = delayList.get(index);
            } else {
                key = keys[index];
                delay = delays[index];
            }

            play(key);
            index++;

            if (index < len) {
                handler.postDelayed(this, delay);
            } else {
                index = 0;
            }
        }
    }
}
