/*
 * Fetches the bytes at a URL, saves them with owner k under directory j.b and the given file name,
 * then passes that file's absolute path and k's field f to k's field e. Success and failure each
 * post their own runnable to the main looper.
 */
package com.alibaba.sdk.android.feedback.xblink.f.a;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.util.a_2;

import java.io.File;

/**
 * 下载任务实现
 */
class l implements Runnable {

    final k c;
    final String a;
    final String b;

    /**
     * @param url      下载任务的资源地址
     * @param fileName 下载后指定文件名
     */
    l(k owner, String url, String fileName) {
        this.c = owner;
        this.a = url;
        this.b = fileName;
    }

    @Override
    public void run() {
        // 文件下载
        com.alibaba.sdk.android.feedback.util.a.b downloader = new com.alibaba.sdk.android.feedback.util.a.b(a);
        final byte[] result = downloader.a();
        Handler handler = new Handler(Looper.getMainLooper());
        if (result != null) {
            // 文件写入磁盘
            k.access$2400(c, com.alibaba.sdk.android.feedback.util.j.b, b, result);
            // The e field is created on first use; if its b() returns true, a() is called before
            // the new path is handed over.
            if (c.e == null) {
                c.e = new a_2();
            }
            if (c.e.b()) {
                c.e.a();
            }
            File download = new File(com.alibaba.sdk.android.feedback.util.j.b + File.separator + b);
            c.e.a(download.getAbsolutePath(), c.f);
            handler.post(new m(this));
        } else {
            // A null result from the fetch counts as failure: nothing is saved and only the
            // failure runnable is posted.
            handler.post(new n(this));
        }
    }
}
