// Stand-in for the Alibaba feedback SDK's class m: written for this project from its one caller (l).
// Tells (in the log) that l's download succeeded.
package com.alibaba.sdk.android.feedback.xblink.f.a;

import android.util.Log;

class m implements Runnable {
    private final l task;

    m(l task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.i("feedback", "downloaded " + task.a + " to " + task.b);
    }
}
