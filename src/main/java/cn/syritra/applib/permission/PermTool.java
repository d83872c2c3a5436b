/*
 * Static entry point for the permission helpers. with finds or adds the single PermLifeFragment on
 * an activity. fromGroups and filterForDeniedPerms are what PermRequest uses to flatten permission
 * groups and decide whether a system request is needed at all.
 */
package cn.syritra.applib.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PermTool {
    public static final String TAG = PermTool.class.getSimpleName();
    public static final String FRAG_TAG_FRAG = TAG;

    private PermTool() {
    }

    public static PermLifeFragment with(BaseActivity act) {
        // Looking up by tag first reuses an attached fragment, so repeated calls share one
        // fragment and its pending callbacks.
        Fragment frag = act.getSupportFragmentManager().findFragmentByTag(FRAG_TAG_FRAG);
        if (frag instanceof PermLifeFragment) {
            return (PermLifeFragment) frag;
        }
        frag = new PermLifeFragment();
        // commitNow attaches the fragment synchronously, so it is already in the manager when
        // returned and can request permissions at once.
        act.getSupportFragmentManager()
                .beginTransaction()
                .add(frag, FRAG_TAG_FRAG)
                .commitNow();
        return (PermLifeFragment) frag;
    }

    /**
     * Returns the not-yet-granted permissions in input order; an empty array means nothing needs
     * requesting.
     */
    public static String[] filterForDeniedPerms(Context ctx, String[] perms) {
        List<String> deniedPerms = new ArrayList<>();
        for (String perm : perms) {
            LogUtils.d(TAG, "判断是否需要申请权限：" + perm);
            if (ActivityCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED) {
                deniedPerms.add(perm);
            }
        }
        LogUtils.d(TAG, "应申请的权限：" + deniedPerms);
        return deniedPerms.toArray(new String[0]);
    }

    public static String[] fromGroups(String[]... perms) {
        // A single group is returned as is, without copying, even if null. Otherwise null groups
        // are skipped, so {A,B}, null, {C} gives {A,B,C}, and zero groups give an empty array.
        if (perms.length == 1) {
            return perms[0];
        }

        int length = 0;
        for (String[] perm : perms) {
            if (perm != null) {
                length += perm.length;
            }
        }
        String[] groups = new String[length];
        int desPos = 0;
        for (String[] perm : perms) {
            if (perm != null) {
                System.arraycopy(perm, 0, groups, desPos, perm.length);
                desPos += perm.length;
            }
        }
        return groups;
    }
}
