// Stand-in for the part of the Alibaba feedback SDK's class k that its download task l uses: written for
// this project from l. Holds the voice player (e) and its completion listener (f), and writes files.
package com.alibaba.sdk.android.feedback.xblink.f.a;

import android.media.MediaPlayer;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class k {
    a_2 e;
    MediaPlayer.OnCompletionListener f;

    /** Writes data to dir/name, making dir if needed. */
    static void access$2400(k owner, String dir, String name, byte[] data) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        } catch (IOException e) {
            Log.e("feedback", "cannot write " + name, e);
        }
    }
}
