/*
 * Gives each app test a fresh backend on a local port. The port is picked once and published
 * through a system property, and a new server is started before each test and stopped after it.
 * Static helpers drive screens as a user does: they pump the main looper after each action and
 * poll until asynchronous answers arrive, and login chains them.
 */
package com.brilevel.fumes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import fumesbackend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend replacement (stubs/) on 127.0.0.1, the app pointed at it by fumes.baseUrl.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Chosen once, when the class loads; the static block right after it publishes the port, so
     * the property is set before any test method runs.
     */
    protected static final int PORT = freePort();

    static {
        System.setProperty("fumes.baseUrl", "http://127.0.0.1:" + PORT + "/");
    }

    protected BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start(PORT, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int freePort() {
        // Binding port 0 lets the operating system pick a free port, which is released again when
        // the socket closes.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (where the app gets its answers) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // The 15 s deadline is only checked between polls, so a condition that blocks can run past
        // it.
        long end = System.currentTimeMillis() + 15000;
        try {
            // Each poll runs pending main-looper work and then sleeps 20 ms so background threads
            // can progress. Exceptions from the condition are wrapped in an AssertionError, while
            // the timeout's AssertionError passes through as it is.
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle after success runs work posted by the event that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Taking the next started intent also removes it from the shadow, so repeated calls return
        // successive activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    public static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen as a user would (agreement already accepted); returns the screen it led to. */
    public static Activity login(String name) {
        // Stores the current version name under the agreement key so that the agreement dialog
        // counts as accepted.
        SPUtils.save(Constant.SP_AGREE_DIALOG, AppLib.getVersionName());
        final LoginActivity act = open(LoginActivity.class);
        type(act, online.yyjc.yyjc.R.id.et_name, name);
        type(act, online.yyjc.yyjc.R.id.et_pwd, "123456");
        click(act.findViewById(online.yyjc.yyjc.R.id.bt));
        // The login answer arrives asynchronously, so the helper waits for the logged-in flag
        // before following the activity the login screen started.
        waitFor(Constant::isLoggedIn);
        return next(act);
    }
}
