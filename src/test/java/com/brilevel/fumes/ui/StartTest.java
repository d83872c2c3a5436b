package com.brilevel.fumes.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void launcherLeadsToLoginOnceAllowed() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(1500);/* the splash stays 1.5 s by the wall clock */
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity login = next(splash);
        assertEquals(LoginActivity.class, login.getClass());
    }
}
