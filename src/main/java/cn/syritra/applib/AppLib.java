/*
 * Holds process-wide application facts read once from the package manager, and hands out cache
 * directories. init must run first. It stores the BaseApplication and caches the package name,
 * label, debuggable flag and version, then initialises SPUtils and HttpUtils with the same app.
 * Every getter returns those static copies, so before init they yield null, false or 0.
 */
package cn.syritra.applib;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.syritra.applib.app.BaseApplication;
import cn.syritra.applib.http.HttpUtils;
import cn.syritra.applib.other.SPUtils;

import java.io.File;

public final class AppLib {
	private static BaseApplication app;
	private static String pkgName;
	private static String appName;
	private static boolean isDebug;
	private static int versionCode;
	private static String versionName;

	public static int imgPlaceHold = R.mipmap.applib_placeholder;
	public static int imgError = R.mipmap.applib_error;

	public static void init(BaseApplication app) {
		AppLib.app = app;
		pkgName = app.getPackageName();
		ApplicationInfo appInfo = app.getApplicationInfo();
		// Label and debug flag are filled only when application info is present; otherwise appName
		// stays null and isDebug false.
		if (appInfo != null) {
			appName = appInfo.loadLabel(app.getPackageManager()).toString();
			isDebug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
		// If the package lookup throws, the stack trace is printed, versionCode stays 0 and
		// versionName stays null.
		try {
			PackageInfo pkgInfo = app.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
			versionCode = pkgInfo.versionCode;
			versionName = pkgInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		SPUtils.init(app);
		HttpUtils.init(app);
	}

	/**
	 * 取可用的缓存Dir，优先取外部存储
	 */
	public static File getUsedCache() {
		// External cache is used only when the storage state is exactly MEDIA_MOUNTED; any other
		// state gives the internal cache directory.
		return hasSD() ? app.getExternalCacheDir() : app.getCacheDir();
	}

	/**
	 * 获得外部存储缓存Dir
	 */
	public static File getSDCache() {
		return app.getExternalCacheDir();
	}

	/**
	 * 获得内部存储缓存Dir
	 */
	public static File getInnerCache() {
		return app.getCacheDir();
	}

	public static boolean hasSD() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static Application getApp() {
		return app;
	}

	public static String getAppName() {
		return appName;
	}

	public static String getPkgName() {
		return pkgName;
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}
}
