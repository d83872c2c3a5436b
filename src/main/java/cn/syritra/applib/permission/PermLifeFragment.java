/*
 * A view-less fragment that PermTool attaches to an activity to run runtime permission requests
 * and route each result to its callback. request builds a PermRequest that shares this fragment's
 * reqCalls map. PermRequest stores a callback under its request code before asking the system.
 * onRequestPermissionsResult then looks that code up, removes the entry and splits the permissions
 * into granted and denied arrays. Pending callbacks are dropped in onDestroy. As a dialog
 * listener, the positive button opens the app's settings page.
 */
package cn.syritra.applib.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.IntentUtils;
import cn.syritra.applib.permission.callback.PermCallBack;

import java.util.ArrayList;
import java.util.List;

public class PermLifeFragment extends BaseFragment implements DialogInterface.OnClickListener {
    private static final String TAG = PermTool.TAG;
    private static final int REQUEST_CODE_PERM = 17001;

    private static final int REQUEST_CODE_WINDOW = 17101;
    private static final int REQUEST_CODE_SETTING = 17102;

    /**
     * Callbacks awaiting a system result, keyed by request code; the same map object is handed to
     * every PermRequest built here.
     */
    private final SparseArray<PermCallBack> reqCalls = new SparseArray<>();

    /**
     * The system recreates fragments through a public no-argument constructor, so one must exist.
     */
    @Deprecated
    public PermLifeFragment() {
    }

    @Override
    public void onDestroy() {
        // Once cleared, a result that arrives after destruction finds no callback and is ignored.
        reqCalls.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // 忽略
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // 手动打开权限
                IntentUtils.openSettingOfAPP(act);
                break;
        }
    }

    public PermRequest request(String[]... perms) {
        return new PermRequest(frag, perms, reqCalls);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);

        // Unknown codes return early, and the entry is removed before dispatch, so each registered
        // callback fires at most once.
        PermCallBack call = reqCalls.get(requestCode);
        if (call == null) return;
        reqCalls.remove(requestCode);

        List<String> grantPerms = new ArrayList<>();
        List<String> deniedPerms = new ArrayList<>();
        // grantResults runs parallel to perms, and each index goes to exactly one of the two
        // lists.
        for (int i = 0; i < perms.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantPerms.add(perms[i]);
            } else {
                deniedPerms.add(perms[i]);
            }
        }

        call.onResult(grantPerms.toArray(new String[0]), deniedPerms.toArray(new String[0]));
    }

    /**
     * Below API 23 canUpperWin returns true, so this exits early; from API 23 it opens the
     * overlay-permission screen for this package.
     */
    private void requestUpperWin() {
        if (canUpperWin()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + AppLib.getPkgName()));
            startActivityForResult(intent, REQUEST_CODE_WINDOW);
        }
    }

    /**
     * Opens the write-settings screen for this package on API 23 and later without checking
     * canUpdateSetting first; on older versions it does nothing.
     */
    private void requestUpdateSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + AppLib.getPkgName()));
            startActivityForResult(intent, REQUEST_CODE_SETTING);
        }
    }

    /**
     * Results for REQUEST_CODE_WINDOW and REQUEST_CODE_SETTING land here and are only passed to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Overlay access is granted at runtime only from API 23; earlier versions report true.
     * canUpdateSetting follows the same rule for writing system settings.
     */
    private boolean canUpperWin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(act);
        }
        return true;
    }

    private boolean canUpdateSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(act);
        }
        return true;
    }

    /**
     * Returns 0 as the layout id, and the other init hooks are empty, so the fragment does no UI
     * work of its own.
     */
    @Override
    protected int init1LayoutId() {
        return 0;
    }

    @Override
    protected void init2View(View view) {

    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {

    }

    @Override
    protected void init4Listener() {

    }
}
