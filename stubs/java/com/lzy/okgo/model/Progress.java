// Replacement for OkGo 3's Progress: written for this project from its callers. One instance counts a
// transfer; add() hands out a snapshot to report at most every 100 ms, and always the last one.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
    public long totalSize;
    public long currentSize;
    private long lastReport;

    /** @param totalSize bytes expected, -1 when unknown */
    public Progress(long totalSize) { this.totalSize = totalSize; }

    /** Counts n more bytes (n &lt; 0: the transfer ended, its size is now known); null while throttled. */
    public Progress add(long n) {
        if (n < 0) totalSize = currentSize;
        else currentSize += n;
        long now = System.nanoTime() / 1000000;
        if (currentSize != totalSize && now - lastReport < 100) return null;
        lastReport = now;
        Progress p = new Progress(totalSize);
        p.currentSize = currentSize;
        p.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
        return p;
    }
}
