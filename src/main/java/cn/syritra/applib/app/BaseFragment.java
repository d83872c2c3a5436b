/*
 * Base fragment that inflates a layout, binds annotated views, and defers data loading until both
 * the view exists and the fragment is visible to the user. Subclasses supply the layout and the
 * init2View, init3Data and init4Listener steps. init2View runs on every onActivityCreated, while
 * init3Data and init4Listener run at most once per created view, from whichever of
 * onActivityCreated or setUserVisibleHint completes the conditions. Each lifecycle callback is
 * forwarded to registered FragListener objects with a state constant and an optional payload. When
 * the view is destroyed, tagged HTTP requests and pending handler messages are cancelled and the
 * load flags reset, so a new view loads again.
 */
package cn.syritra.applib.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syritra.applib.http.HttpUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.ViewUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragment extends Fragment
{
    /**
     * Set in onAttach by casting the context, so the host must be a BaseActivity or attaching
     * throws ClassCastException; the dialog helpers and jump methods use it and so need the
     * fragment attached.
     */
    protected BaseActivity act;
    protected final String clsName = getClass().getSimpleName();
    protected final String TAG = clsName;

    /**
     * Bound to the thread that constructs the fragment; all its pending posts are removed in
     * onDestroyView.
     */
    protected Handler handler = new Handler();
    /**
     * Used as the HTTP request tag, so HttpUtils.cancel(frag) in onDestroyView cancels requests
     * that were issued with this fragment as their tag.
     */
    protected final BaseFragment frag = this;
    /**
     * A positive id is inflated in onCreateView; zero or less falls back to init1LayoutView.
     */
    protected abstract int init1LayoutId();

    private View contentView;
    private Bundle savedInstanceState;
    private boolean hasViewCreated = false;
    /**
     * Starts true so a fragment that never receives setUserVisibleHint loads as soon as its view
     * is created.
     */
    private boolean isVisibleToUser = true;
    private boolean hasDataLoaded = false;

    protected abstract void init2View(View rootView);
    protected abstract void init3Data(Bundle savedInstanceState);
    protected abstract void init4Listener();


    //region lifecycle region
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        act = (BaseActivity) context;
        onStateChange(FragListener.ON_ATTACH, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onStateChange(FragListener.ON_CREATE, savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        onStateChange(FragListener.ON_START, null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        onStateChange(FragListener.ON_RESUME, null);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        onStateChange(FragListener.ON_PAUSE, null);
    }

    @Override
    public void onStop()
    {
        // From here down, listeners are notified before the superclass call, while the fragment is
        // still intact; the callbacks above notify after it.
        onStateChange(FragListener.ON_STOP, null);
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        onStateChange(FragListener.ON_DESTROY, null);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        onStateChange(FragListener.ON_DETACH, null);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        onStateChange(FragListener.ON_SAVE_STATE, outState);
    }
    //endregion

    @Override
    public void onDestroyView()
    {
        // Listeners see the view before it is torn down; then requests tagged with this fragment
        // are cancelled and queued handler work dropped, so their results cannot reach destroyed
        // views.
        onStateChange(FragListener.ON_DESTROY_VIEW, null);
        HttpUtils.cancel(frag);
        handler.removeCallbacksAndMessages(null);
        ViewUtils.destroyAllViews(this);
        hasViewCreated = hasDataLoaded = false;// 新的View要重新加载数据、设置监听
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a layout id of zero or less a subclass must override init1LayoutView, since the
        // default returns the current contentView, which is null for the first view.
        int layoutId = init1LayoutId();
        if(layoutId > 0)
            contentView = inflater.inflate(layoutId, container, false);
        else
            contentView = init1LayoutView(inflater, container);
        onStateChange(FragListener.ON_CREATE_VIEW, savedInstanceState);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        dealFindViewByIdToView(contentView);//把被声明为@ViewById的View自动赋值

        // Views are bound before init2View so subclass code can use the annotated fields;
        // hasViewCreated is set only afterwards, so tryLoadData cannot run init3Data against an
        // unprepared view.
        init2View(contentView);
        hasViewCreated = true;

        // Kept for init3Data, which may run later from setUserVisibleHint; tryLoadData clears it
        // after its first use.
        this.savedInstanceState = savedInstanceState;

        LogUtils.d(TAG, "tryLoadData-onCreateView");
        tryLoadData(); //调用顺序：setUserVisibleHint ->onCreate ->onCreateView ->onActivityCreated ->setUserVisibleHint

        onStateChange(FragListener.ON_ACTIVITY_CREATE, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        LogUtils.d(TAG, "tryLoadData-setUserVisibleHint:" + isVisibleToUser);
        // This can run before the view exists, in which case hasViewCreated blocks the load and
        // onActivityCreated retries it.
        tryLoadData();

        onStateChange(FragListener.ON_VISIBLE_HINT, isVisibleToUser);
    }

    private void tryLoadData()
    {
        LogUtils.d(TAG, "tryLoadData:hasDataLoaded-" + hasDataLoaded + ",isVisibleToUser-" + isVisibleToUser + ",hasViewCreated-" + hasViewCreated);
        // Example: a page whose hint is true loads when onActivityCreated sets hasViewCreated; a
        // page whose hint is false skips and loads later when setUserVisibleHint(true) arrives.
        if(!hasDataLoaded && isVisibleToUser && hasViewCreated)
        {
            // Set before init3Data so a re-entrant call, such as a visibility change triggered
            // inside init3Data, cannot load twice.
            hasDataLoaded = true;
            init3Data(savedInstanceState);
            savedInstanceState = null;
            init4Listener();
            // Gives each child BaseFragment whose own hint is true another tryLoadData call; it
            // still loads only if its view exists and has not loaded yet.
            dispatchVisibleStateToChild();
        }
    }

    private boolean isParentVisible()
    {
        Fragment parent = getParentFragment();
        return parent == null || (parent instanceof BaseFragment && ((BaseFragment) parent).isVisibleToUser);
    }

    private void dispatchVisibleStateToChild()
    {
        List<Fragment> childFrags = getChildFragmentManager().getFragments();
        if(childFrags.isEmpty())
            return;

        for(Fragment child : childFrags)
            if(child instanceof BaseFragment)
            {
                BaseFragment f = (BaseFragment) child;
                if (f.isVisibleToUser)
                    f.tryLoadData();
            }
    }

    protected View init1LayoutView(LayoutInflater inflater, ViewGroup container)
    {
        return contentView;
    }

    //region 生命周期监听 region
    private List<FragListener> listeners = new LinkedList<>();

    @FragListener.Life
    private void onStateChange(int state, Object obj)
    {
        // Iterates a copy so a listener may add or remove listeners during dispatch without a
        // ConcurrentModificationException.
        for(FragListener listener : new LinkedList<>(listeners))
            if(listener != null)
                listener.onFragStatChange(this, state, obj);
    }

    /** 添加Fragment生命周期监听器 */
    public void addListener(FragListener listener)
    {
        if(listener != null)
            listeners.add(listener);
    }

    /** 移除Fragment生命周期监听器 */
    public void removeListener(FragListener FragListener)
    {
        this.listeners.remove(FragListener);
    }
    //endregion

    /**
     * 跳转到指定Activity类
     *
     * @param clazz 目标Activity.class
     * @param args 传递数据
     */
    public void jumpToActivity(Class<? extends BaseActivity> clazz, String... args)
    {
        Intent intent = new Intent(act, clazz);
        // Extras are keyed by position: args ("a", "b") give extras "0"="a" and "1"="b"; no args
        // means no extras.
        for(int i = 0; i < args.length; i++)
            intent.putExtra(String.valueOf(i), args[i]);
        startActivity(intent);
        LogUtils.d("jumpToActivity: from:" + getClass().getSimpleName()
                + "|to:" + clazz.getSimpleName()
                + "|" + Arrays.toString(args));
    }

    /**
     * 跳转到指定Activity类
     *
     * @param clazz 目标Activity.class
     * @param requestCode Activity请求码
     * @param args 传递数据
     */
    public void jumpToActivityForResult(Class<? extends BaseActivity> clazz, int requestCode, String... args)
    {
        Intent intent = new Intent(act, clazz);
        // Same positional extras as jumpToActivity; the result returns to this fragment's
        // onActivityResult with requestCode.
        for(int i = 0; i < args.length; i++)
            intent.putExtra(String.valueOf(i), args[i]);
        startActivityForResult(intent, requestCode);
        LogUtils.d("jumpToActivity: from:" + getClass().getSimpleName()
                + "|to:" + clazz.getSimpleName()
                + "|" + Arrays.toString(args));
    }

    //region 对话框 region
    // 显示等待框
    protected void showLoadingDialog()
    {
        // Delegates to the host activity, so calling it before onAttach throws
        // NullPointerException.
        act.showLoadingDialog();
    }

    // 关闭等待框
    protected void dismissLoadingDialog()
    {
        act.dismissLoadingDialog();
    }
    //endregion

    //region 传递参数 region

    /**
     * 为Fragment添加参数
     *
     * @param key 参数名
     * @param value 参数值
     * @param <T> Fragment的类型
     * @return Fragment实例
     */
    public <T extends BaseFragment> T addArg(String key, String value)
    {
        // Reuses an existing arguments bundle so values from earlier addArg calls are kept.
        Bundle b = getArguments();
        if(b == null)
            b = new Bundle();
        b.putString(key, value);
        setArguments(b);
        // Unchecked cast: T is whatever the caller names, so new XFragment().addArg(..) chains
        // without a cast; a wrong T fails with ClassCastException where the result is assigned.
        return (T) this;
    }

    /**
     * 获得Fragment携带的参数
     *
     * @param key 参数名
     * @param defValue 默认值
     * @param <T> 参数的类型
     * @return 参数
     */
    public <T> T getArg(String key, T defValue)
    {
        Bundle b = getArguments();
        if (b == null)
            return defValue;
        // A null bundle, a missing key or a stored null all yield defValue; the cast is unchecked,
        // so a value of another type fails only where the caller uses it as T.
        Object value = b.get(key);
        if (value == null)
            return defValue;
        return (T) value;
    }
    //endregion


    private void dealFindViewByIdToView(View layout)
    {
        ViewUtils.findViewIdToViews(this, layout);
    }

}
