/*
 * Checks that a debug line and an error with its stack trace reach the log file named for today
 * under the logs folder of the app cache, polling the main looper until the asynchronous write
 * shows up.
 */
package cn.syritra.applib.log;

import com.brilevel.fumes.AppTestBase;

import cn.syritra.applib.AppLib;

import org.junit.Test;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertTrue;

public class LogUtilsTest extends AppTestBase {
    @Test
    public void debugLogGoesToTodaysFileInTheCacheDir() throws Exception {
        File log = new File(AppLib.getUsedCache(), "logs/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        // A unique id per run keeps lines left in the same day's file by earlier runs from
        // satisfying the checks.
        String id = "m" + System.nanoTime();
        // Reads the live flag under the LogWriteThread class lock and waits until no write thread
        // is live before logging.
        waitFor(() -> {
            synchronized (LogWriteThread.class) {
                return !LogWriteThread.isWriteThreadLive;
            }
        });
        LogUtils.d("T1", id + "-d");
        IllegalStateException boom = new IllegalStateException("boom");
        StringWriter trace = new StringWriter();
        // Prints the same exception's trace so that the wait below can match the exact text
        // expected right after the E line.
        boom.printStackTrace(new PrintWriter(trace, true));
        LogUtils.e("T2", id + "-e", boom);
        //the writer puts the stack trace after the E line, in a write of its own: wait until its last line is there
        waitFor(() -> log.exists() && read(log).contains("E:T2:\t" + id + "-e" + System.lineSeparator() + trace));
        String text = read(log);
        assertTrue(text, text.contains("D:T1:\t" + id + "-d"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
