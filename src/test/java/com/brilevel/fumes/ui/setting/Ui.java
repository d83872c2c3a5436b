/*
 * Helpers the setting-screen tests use to read views and to act on popups. text and spinning read
 * state from an activity. pick and pickPhotos each work on the popup window most recently shown by
 * the application, so they must be called right after the tap that opens that popup.
 */
package com.brilevel.fumes.ui.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.brilevel.fumes.AppTestBase.click;
import static org.robolectric.Shadows.shadowOf;

/** What a user does in the setting screens' popups. */
class Ui {
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the loading spinner is up over the screen. */
    static boolean spinning(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("APPLibLoadingDiaFrag") != null;
    }

    /** In the picker popup just shown: turns the wheel to index and taps "确定". */
    static void pick(int index) {
        ViewGroup rl = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Every number picker in the popup is set before any tap, so the confirm tap below sees
        // the chosen value.
        for (int i = 0; i < rl.getChildCount(); i++)
            if (rl.getChildAt(i) instanceof NumberPicker) ((NumberPicker) rl.getChildAt(i)).setValue(index);
        for (int i = 0; i < rl.getChildCount(); i++)
            if (rl.getChildAt(i) instanceof TextView && "确定".contentEquals(((TextView) rl.getChildAt(i)).getText()))
                click(rl.getChildAt(i));
    }

    /** In the photo popup just shown: "打开相册", the gallery answering with the given number of images. */
    static void pickPhotos(Activity act, int count) throws IOException {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup content's second child is taken as the gallery option.
        click(((ViewGroup) pop.getContentView()).getChildAt(1));
        // Takes the intent the activity started for a result, so the answer below is delivered
        // against that same request.
        Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The first file creates the ClipData and each later file is added as an item; with
            // count 0 the clip stays null and the answer carries no clip data.
            if (clip == null) clip = ClipData.newRawUri("photo", Uri.fromFile(f));
            else clip.addItem(new ClipData.Item(Uri.fromFile(f)));
        }
        Intent answer = new Intent();
        answer.setClipData(clip);
        shadowOf(act).receiveResult(asked, Activity.RESULT_OK, answer);
    }
}
