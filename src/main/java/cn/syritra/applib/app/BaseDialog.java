/*
 * Abstract DialogFragment base that mirrors the activity template. onCreateView inflates
 * init1LayoutId or falls back to init1LayoutView. onActivityCreated binds annotated views, then
 * runs init2View, init3Data and init4Listener in order. The host must be a BaseActivity, which
 * onAttach casts and stores in act. Showing goes through an activity's or fragment's manager with
 * the class name as tag, optionally committing with state loss allowed. String arguments are added
 * in chained calls through addArg, and onDestroyView cancels this dialog's HttpUtils requests,
 * clears handler messages and releases bound views.
 */
package cn.syritra.applib.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.syritra.applib.http.HttpUtils;
import cn.syritra.applib.other.ViewUtils;

/**
 * 功能简述：Dialog Frag封装
 */
public abstract class BaseDialog extends DialogFragment {
	/**
	 * 类名
	 */
	protected final String clsName = this.getClass().getSimpleName();
	/**
	 * log打印标签
	 */
	protected final String TAG = clsName;
	/**
	 * 核心处理器，方便你把操作移向主线程，注意只能在UI线程中实例化
	 */
	protected Handler handler = new Handler();
	/**
	 * 本DiaFrag强引用，方便使用
	 */
	protected final BaseDialog diaFrag = this;
	protected BaseActivity act;
	private boolean isWinTran = true;//默认开启透明窗口
	private boolean allowStateLoss = false;//默认不允许状态丢失

	@Override
	public void onStart() {
		super.onStart();
		// Gets the Window
		if (isWinTran) {
			// With isWinTran on, the default window background is replaced by a transparent one so
			// only the layout's own background shows.
			Window window = getDialog().getWindow();
			// Sets the window backgroundDrawable to transparent
			if (window != null) {
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
		}
	}

	@Override
	public void onDestroyView() {
		HttpUtils.cancel(diaFrag);
		handler.removeCallbacksAndMessages(null);
		ViewUtils.destroyAllViews(this);
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a context that is not a BaseActivity throws ClassCastException here.
		this.act = (BaseActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final int layoutId = init1LayoutId();
		// A positive id is inflated without attaching to container; otherwise init1LayoutView
		// supplies the view, which is null by default.
		return (layoutId > 0) ? inflater.inflate(layoutId, container, false) : init1LayoutView(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View mainView = getView();
		ViewUtils.findViewIdToViews(this, mainView);
		init2View(mainView);
		init3Data(savedInstanceState);
		init4Listener();
	}

	/**
	 * 是否设置窗口透明
	 */
	@SuppressWarnings("unused")
	public void setWinTran(boolean isWinTran) {
		this.isWinTran = isWinTran;
	}

	/**
	 * 显示DiaFrag
	 *
	 */
	public void show(BaseActivity act) {
		show(act.getSupportFragmentManager(), clsName);
	}

	/**
	 * 显示DiaFrag
	 *
	 * @param frags 所在的frags
	 */
	public void show(BaseFragment frags) {
		show(frags.getChildFragmentManager(), clsName);
	}

	/**
	 * 是否允许状态丢失，并使用commitAllowingStateLoss()，默认false
	 */
	public void setAllowStateLoss(boolean allowStateLoss) {
		this.allowStateLoss = allowStateLoss;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// With allowStateLoss the dialog is added in a transaction that may commit even after
			// state is saved; otherwise the standard show is used. Exceptions from either path are
			// caught and dropped.
			if (allowStateLoss) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, tag);
				ft.commitAllowingStateLoss();
			} else {
				super.show(manager, tag);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 添加参数
	 */
	public <T extends BaseDialog> T addArg(String key, String value) {
		// Reuses existing arguments so earlier keys survive, then returns this cast to the
		// caller's type, allowing chained addArg calls.
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putString(key, value);
		setArguments(args);
		//noinspection unchecked
		return (T) this;
	}

	/**
	 * 取值
	 */
	public <T> T getArg(String key, T defValue) {
		Bundle args = getArguments();
		if (args == null) {
			return defValue;
		}
		// The stored value is cast to T unchecked, so defValue's type must match what was stored;
		// a missing key or absent arguments return defValue.
		T value = (T) args.get(key);
		return value == null ? defValue : value;

	}

	/**
     * 以下不用管，不用copy调用 =================================================
     */
	/**
	 * 参数赋值
	 */
	protected abstract void init3Data(final Bundle savedInstanceState);

	/**
	 * 处理FindView的代码放这，同时在布局文件中设置tools:ignore="InvalidId"
	 *
	 * @param mainView main view
	 */
	protected abstract void init2View(View mainView);

	/**
	 * 为控件设置事件
	 */
	protected abstract void init4Listener();

	/**
	 * 获得配置文件的布局资源id，不实现，需要自己重写方法，或者重写init1LayoutView获取布局view
	 */
	@LayoutRes
	protected abstract int init1LayoutId();

	/**
	 * 获得layoutView，复杂的话再实现此方法 warn 避免 和init1LayoutId同时使用，只能实现其中一个
	 */
	@SuppressWarnings({"UnusedDeclaration", "SameReturnValue"})
	protected View init1LayoutView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

}
