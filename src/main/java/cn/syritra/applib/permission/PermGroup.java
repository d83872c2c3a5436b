/*
 * Provides dangerous permissions grouped by category as string arrays, filled once when the class
 * loads. Before Android 6.0 (API 23), runtime permission requests do not exist, so every group is
 * left empty there.
 */
package cn.syritra.applib.permission;

import android.Manifest;
import android.os.Build;

public final class PermGroup {
    /**
     * The arrays are public, static and not final, so a change to any of them, or to its contents,
     * is seen by every later user.
     */
    public static String[] GROUP_CALENDAR;
    public static String[] GROUP_CAMERA;
    public static String[] GROUP_CONTACTS;
    public static String[] GROUP_LOCATION;
    public static String[] GROUP_MICROPHONE;
    public static String[] GROUP_PHONE;
    public static String[] GROUP_SENSORS;
    public static String[] GROUP_SMS;
    public static String[] GROUP_STORAGE;

    static {
        // Below API 23 every array is empty rather than null, so callers can read its length
        // without a null check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            GROUP_CALENDAR = new String[]{};
            GROUP_CAMERA = new String[]{};
            GROUP_CONTACTS = new String[]{};
            GROUP_LOCATION = new String[]{};
            GROUP_MICROPHONE = new String[]{};
            GROUP_PHONE = new String[]{};
            GROUP_SENSORS = new String[]{};
            GROUP_SMS = new String[]{};
            GROUP_STORAGE = new String[]{};
        } else {
            // From API 23 on, each group holds one to six permissions, and GROUP_PHONE is the
            // largest with six.
            GROUP_CALENDAR = new String[]{
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR};

            GROUP_CAMERA = new String[]{
                    Manifest.permission.CAMERA};

            GROUP_CONTACTS = new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.GET_ACCOUNTS};

            // Holds both the fine (precise) and the coarse (approximate) location permissions.
            GROUP_LOCATION = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};

            GROUP_MICROPHONE = new String[]{
                    Manifest.permission.RECORD_AUDIO};

            GROUP_PHONE = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG,
                    Manifest.permission.USE_SIP,
                    Manifest.permission.PROCESS_OUTGOING_CALLS};

            GROUP_SENSORS = new String[]{
                    Manifest.permission.BODY_SENSORS};

            GROUP_SMS = new String[]{
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_WAP_PUSH,
                    Manifest.permission.RECEIVE_MMS};

            GROUP_STORAGE = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }
}
