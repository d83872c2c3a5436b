/*
 * Immutable record of one log entry: level, tag, message, an optional throwable and a creation
 * timestamp.
 */
package cn.syritra.applib.log;

/**
 * 一条待写入文件的日志
 */
class LogInfo {
    private final Level level;
    private final String tag;
    private final String msg;
    private final Throwable e;
    /**
     * Stamped when the entry is constructed, so it records when logging happened, not when the
     * entry is later written.
     */
    private final long time = System.currentTimeMillis();

    LogInfo(Level level, String tag, String msg) {
        this(level, tag, msg, null);
    }

    LogInfo(Level level, String tag, String msg, Throwable e) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.e = e;
    }

    public Level getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }

    public Throwable getE() {
        return e;
    }

    public long getTime() {
        return time;
    }
}
