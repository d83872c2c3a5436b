/*
 * Callback interface for activity lifecycle changes, with stat codes 0 to 7. The source-retained
 * Life annotation limits stat arguments to those codes.
 */
package cn.syritra.applib.app;

import android.os.Bundle;
import android.support.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能简述：Act声明周期监听器，方便多个地方动态添加和移除的监听，抽离出来。
 */
public interface ActListener {
	/**
	 * 监听信号定义
	 */
	int ON_CREATE = 0, //
			ON_START = 1, //
			ON_RESTART = 2, //
			ON_RESUME = 3, //
			ON_PAUSE = 4, //
			ON_STOP = 5, //
			ON_DESTROY = 6, //
			ON_SAVE_STATE = 7;

	/**
	 * SOURCE retention makes this a compile-time check only; nothing remains at runtime.
	 */
	@IntDef({ON_CREATE, ON_START, ON_RESTART, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_SAVE_STATE})
	@Retention(RetentionPolicy.SOURCE)
	@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
	@interface Life {}

	/**
	 * 监听回调方法
	 */
	void onActStatChange(BaseActivity act, @Life int stat, Bundle activityState);

}
