/*
 * Starts the app from its splash screen against the local backend and answers the permission
 * request with a grant. It then lets the splash delay run out, opens the activity the splash
 * started, and for that screen and any dialog still showing it saves a PNG and prints the visible
 * texts.
 */
package com.brilevel.fumes;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilevel.fumes.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app started the way its users start it, against the backend replacement.
 * Launcher activity, the permission request answered "allow", on to the screen it leads to; a PNG of each screen
 * and dialog reached is written to target/screens/ and the texts on it printed. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    private static final File DIR = new File("target/screens");

    @Test
    public void start() throws Exception {
        DIR.mkdirs();
        // setup creates, starts and resumes the splash, so a permission request made during
        // startup is already recorded.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shot("1-splash", splash.getWindow().getDecorView());
        // This is null if the splash asked for nothing, and the next line then fails.
        ShadowActivity.PermissionsRequest req = shadowOf(splash).getLastRequestedPermission();
        System.out.println("permission request: " + Arrays.toString(req.requestedPermissions) + " -> allow");
        // The grant is given in two places: in the application shadow, so later permission checks
        // pass, and through the activity's result callback, with an all-granted array of matching
        // length.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        Thread.sleep(1500);/* the splash stays 1.5 s by the wall clock */
        // The looper clock is then advanced 1600 ms, so a post delayed by 1.5 s also fires, with
        // 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity next = next(splash);
        // Runs work that the new screen posted during setup before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        shot("2-" + next.getClass().getSimpleName(), next.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is drawn only when one exists and is still showing.
        if (dialog != null && dialog.isShowing()) shot("3-dialog", dialog.getWindow().getDecorView());
        System.out.println("left on: " + next.getClass().getName());
    }

    private static void shot(String name, View root) throws IOException {
        // NATIVE graphics mode makes drawing produce real pixels, and the qualifiers fix the
        // screen at 360x640 dp and xhdpi, which is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(DIR, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + file + ":" + texts);
    }

    private static void collect(View v, StringBuilder texts) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Text wins over hint; an empty field with a hint is printed in brackets, and a field
            // with neither adds nothing.
            if (tv.getText().length() > 0) texts.append("\n  ").append(tv.getText());
            else if (tv.getHint() != null) texts.append("\n  [").append(tv.getHint()).append(']');
        }
        // Depth-first, children in index order, so texts come out in the order of the view tree.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
