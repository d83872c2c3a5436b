/*
 * Writes queued log entries to a per-day file under AppLib's used cache on a background thread
 * started on demand. addLog enqueues and starts a thread only when the shared isWriteThreadLive
 * flag is false; the thread drains the queue through nextLog and ends when it finds the queue
 * empty. Both methods lock the class, so the flag and the queue change together.
 */
package cn.syritra.applib.log;

import cn.syritra.applib.AppLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 负责将日志写到文件
 */
class LogWriteThread extends Thread {
    //存放日志的队列
    private static ConcurrentLinkedQueue<LogInfo> logQueue = new ConcurrentLinkedQueue<>();
    //日志写线程是否活着
    protected static boolean isWriteThreadLive = false;

    public static synchronized ConcurrentLinkedQueue<LogInfo> getLogQueue() {
        return logQueue;
    }

    @Override
    public void run() {
        //日志以天保存
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        // The date is read once at thread start, so a thread still writing after midnight keeps
        // using the earlier day's file.
        File logFile = new File(AppLib.getUsedCache(), "logs/" + dateFormat.format(new Date()) + ".log");
        //如果父目录不存在则创建
        File parent = logFile.getParentFile();
        if (!parent.exists() || !parent.isDirectory()) parent.mkdirs();
        //日志追加到文件记录
        PrintStream logStream = null;
        try {
            // Append mode without autoflush; checkError below does the flush.
            logStream = new PrintStream(new FileOutputStream(logFile, true), false);
            //使用数据流遍历输出日志数据
            DateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss SSS", Locale.CHINESE);
            LogInfo log;
            while ((log = nextLog()) != null) {
                try {
                    //遍历每个日志写入文件
                    logStream.append(dateFormat2.format(log.getTime())).append("\t").append(log.getLevel().toString())
                            .append(":").append(log.getTag()).append(":\t").append(log.getMsg()).println();
                    //输出异常
                    if (log.getE() != null) log.getE().printStackTrace(logStream);
                    /*
                     * PrintStream不会抛出IOException,
                     * PrintStream.checkError()先flush再返回是否出现过错误
                     */
                    if (logStream.checkError()) {
                        //如果有异常,关闭原数据流,生成新的输出流
                        logStream.close();
                        // Reopening lets later entries try again; the entry that failed is not
                        // rewritten.
                        logStream = new PrintStream(new FileOutputStream(logFile, true), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            //文件打不开时结束写线程，下条日志再重试
            synchronized (LogWriteThread.class) {
                // Entries stay queued until the next addLog starts a new thread, which retries
                // opening the file.
                isWriteThreadLive = false;
            }
        } finally {
            //完成输出关闭数据流
            if (logStream != null) logStream.close();
        }
    }

    /**
     * 取出下一条日志，队列为空时写线程结束
     */
    private static synchronized LogInfo nextLog() {
        LogInfo log = logQueue.poll();
        // Clearing the flag under the same lock as poll means any later addLog sees false and
        // starts a writer.
        if (log == null) isWriteThreadLive = false;
        return log;
    }

    /**
     * 将日志添加到日志队列
     */
    protected static synchronized void addLog(LogInfo log) {
        logQueue.add(log);
        if (!isWriteThreadLive) {
            isWriteThreadLive = true;
            new LogWriteThread().start();
        }
    }
}
