/*
 * Launches SplashActivity and follows where it goes. With all four permissions granted it leads on
 * after the splash delay: to login when logged out, and to the home screen after a login. When the
 * permissions are denied, it shows the permission alert and stays put. It leads on only after the
 * dialog's retry finds the permissions granted.
 */
package com.brilevel.fumes.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.home.HomeActivity;
import com.brilevel.fumes.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    /**
     * These are the permissions the splash requests; the denial test checks that the request holds
     * exactly this many.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The splash stays 1.5 s by the wall clock. */
    private static void stay() throws InterruptedException {
        // Sleeping covers timing measured by the wall clock. Idling the main looper for 1.6 s, a
        // little more than 1.5 s, runs any delayed post as well.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void launcherLeadsToLoginOnceAllowedAndHomeWhenLoggedIn() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        stay();
        Activity login = next(splash);
        assertEquals(LoginActivity.class, login.getClass());

        login("xc01");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        stay();
        assertEquals(HomeActivity.class, next(splash).getClass());
    }

    /** PermTool/PermLifeFragment/PermRequest ask, a denial shows PermAlertDialog, its retry asks again. */
    @Test
    public void deniedPermissionsShowTheDialogAndRetryLeadsOn() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(PERMS.length, asked.requestedPermissions.length);
        // Robolectric records a permission request as a started activity with this action. Taking
        // it here leaves the later null check to see only real navigation.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Each -1 is PackageManager.PERMISSION_DENIED, one for each of the four permissions.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在申请必要的权限，\n拒绝权限可能会导致APP运行异常。",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        stay();
        assertNull("no way on while denied", shadowOf(splash).getNextStartedActivity());

        // The permissions are granted before the retry tap, so the renewed check passes and the
        // splash can lead on to login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(LoginActivity.class, next(splash).getClass());
    }
}
