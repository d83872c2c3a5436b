// Stand-in for the Alibaba feedback SDK's voice player: written for this project from its one caller
// (xblink.f.a.l). Plays a file with android.media.MediaPlayer.
package com.alibaba.sdk.android.feedback.util;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class a_2 {
    private MediaPlayer player;

    /** Whether a file is playing. */
    public boolean b() {
        return player != null && player.isPlaying();
    }

    /** Stops and releases the current player. */
    public void a() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /** Plays the file at path; done is told when it ends. */
    public void a(String path, MediaPlayer.OnCompletionListener done) {
        a();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(done);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("feedback", "cannot play " + path, e);
            player.release();
            player = null;
        }
    }
}
