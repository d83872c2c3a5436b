/*
 * Runs on its own thread: it first walks both cache directories to collect every file and total
 * its size, then, when clearing, deletes the files one by one. Progress goes through post, which
 * throttles intermediate updates and hands them to the main looper. needStop is polled between
 * files to end either phase early, and isFinish turns true just before the last callback.
 */
package cn.syritra.applib.other;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.syritra.applib.AppLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存清理：子线程中先统计内部和外部缓存目录的文件大小，再(isClear为true时)删除文件，
 * 进度在主线程回调 {@link ClearListener}
 */
public class CacheClearRun implements Runnable {
    private final boolean isClear;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClearListener listener;
    private volatile boolean isFinish, needStop;
    /**
     * Written only by the worker thread; each callback receives copies of the values taken at post
     * time.
     */
    private long clearSum, allSum, lastPost;

    /**
     * @param isClear true:统计后删除; false:只统计大小
     */
    public CacheClearRun(boolean isClear) {
        this.isClear = isClear;
    }

    public CacheClearRun setListener(ClearListener listener) {
        this.listener = listener;
        return this;
    }

    public CacheClearRun start() {
        new Thread(this, "CacheClearRun").start();
        return this;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 中断统计或清理
     */
    public void setNeedStop(boolean needStop) {
        this.needStop = needStop;
    }

    @Override
    public void run() {
        List<File> files = new ArrayList<>();
        find(AppLib.getInnerCache(), files);
        find(AppLib.getSDCache(), files);
        // Forced, so the listener always gets the final total of the counting phase, with cleared
        // equal to total.
        post(false, allSum, allSum, true);
        if (isClear) {
            for (File f : files) {
                if (needStop) break;
                long len = f.length();
                // A failed delete adds nothing, so clearSum can end below allSum; deleting a
                // 2048-byte file adds 2048.
                if (f.delete()) clearSum += len;
                post(false, clearSum, allSum, false);
            }
        }
        isFinish = true;
        // With isClear false, clearSum stays 0, so the finishing callback reports 0 cleared.
        post(true, clearSum, allSum, true);
    }

    // 统计文件(目录保留)
    private void find(File file, List<File> files) {
        if (file == null || needStop) return;
        File[] children = file.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                find(f, files);
            } else {
                files.add(f);
                allSum += f.length();
                post(false, allSum, allSum, false);
            }
        }
    }

    // 主线程回调，中间进度最多每100ms一次
    private void post(final boolean finish, final long clear, final long all, boolean force) {
        long now = SystemClock.uptimeMillis();
        // Unforced calls within 100 ms of the previous post are dropped: posts at 0, 40 and 120 ms
        // deliver only the ones at 0 and 120.
        if (listener == null || (!force && now - lastPost < 100)) return;
        lastPost = now;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCacheClear(finish, clear, all);
            }
        });
    }

    public interface ClearListener {
        /**
         * @param isFinish 是否结束
         * @param clearSum 已清理的字节数（统计阶段与clearAllSum相同）
         * @param clearAllSum 统计到的缓存总字节数
         */
        void onCacheClear(boolean isFinish, long clearSum, long clearAllSum);
    }
}
