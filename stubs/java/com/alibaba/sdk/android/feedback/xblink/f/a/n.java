// Stand-in for the Alibaba feedback SDK's class n: written for this project from its one caller (l).
// Tells (in the log) that l's download failed.
package com.alibaba.sdk.android.feedback.xblink.f.a;

import android.util.Log;

class n implements Runnable {
    private final l task;

    n(l task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.e("feedback", "download failed: " + task.a);
    }
}
