/*
 * A fragment with no view of its own, built on TakePhotoFragment, that offers camera, album and
 * cancel in a bottom popup. newInit adds it to the activity's fragment manager. onCreateView then
 * builds the popup but returns null, so the fragment places nothing in any container. Camera and
 * album start TakePhoto capture or multi-pick with the current compression config. Each resulting
 * compressed path is handed to the listener in takeSuccess. pop is only created in onCreateView,
 * and commit is asynchronous, so show works only once that has run.
 */
package com.brilevel.fumes.ui.view.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.view.PopUtils;

import java.io.File;

import online.yyjc.yyjc.R;

import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * 拍照框。
 * <p>1.在页面加载完成后，使用 {@link #newInit(BaseActivity)} 方法初始化效果对象</p>
 * <p>2.在需要弹出选择框时，使用 {@link #show()} 方法弹出</p>
 * <p>3.需要获取图片选择结果，使用 {@link #setPhotoListener(PhotoPopListener)}</p>
 * <p>4.如果要关闭选择框，使用 {@link #dismiss()}</p>
 */

public class PhotoPopFragment extends TakePhotoFragment implements View.OnClickListener {
    private static final String TAG = PhotoPopFragment.class.getSimpleName();
    /**
     * The order matters: onClick treats index 0 as camera, 1 as album and 2 as cancel.
     */
    private final String[] ss = new String[]{"启动相机", "打开相册", "取消"};
    private PopUtils pop;
    private TextView[] tvs = new TextView[ss.length];
    private PhotoPopListener listener;
    private CompressConfig config;
    /**
     * The maximum number of images for an album pick. It defaults to one and is changed through
     * setLimit.
     */
    private int limit = 1;

    /**
     * 请调用 {@link PhotoPopFragment#newInit(BaseActivity)}
     */
    @Deprecated
    public PhotoPopFragment() {

    }

    public static PhotoPopFragment newInit(BaseActivity act) {
        return new PhotoPopFragment().init(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView:actIsNull?" + (getActivity() == null) + ",ctxIsAct?"
                + (inflater.getContext() instanceof Activity));

        Context ctx = inflater.getContext();

        // The popup is tied to the host activity, while its views use the inflater's context.
        pop = new PopUtils(getActivity());
        pop.setContentView(initView(ctx));

        // Returning null gives the fragment no on-screen view; all of its UI lives in the popup.
        return null;
    }

    private View initView(Context ctx) {
        int black = ContextCompat.getColor(ctx, R.color.font_black);

        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ss.length; i++) {
            tvs[i] = new TextView(ctx);
            tvs[i].setText(ss[i]);
            tvs[i].setTextColor(black);
            tvs[i].setTextSize(16);
            tvs[i].setGravity(Gravity.CENTER);
            tvs[i].setBackgroundResource(R.drawable.layer_bottom_gray);
            // The row height of 120 is in raw pixels.
            ll.addView(tvs[i], ViewGroup.LayoutParams.MATCH_PARENT, 120);
            tvs[i].setOnClickListener(this);
        }

        return ll;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image's path is logged here, while the loop below covers all of them.
        LogUtils.d(TAG, "takeSuccess：" + result.getImage().getCompressPath());

        if (listener == null) {
            return;
        }

        // The listener is called once per image, with this fragment as sender.
        for (TImage tImage : result.getImages()) {
            String path = tImage.getCompressPath();
            LogUtils.d(TAG, "takeSuccess-listener：" + path);
            if (listener != null) {
                listener.onGetPhoto(this, path);
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.d(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.d(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void onClick(View v) {
        if (v == tvs[0]) {
            // The name is the current time in tenths of a second. For example, 1234567890123 ms
            // gives "12345678901.jpg".
            File out = new File(AppLib.getUsedCache(), System.currentTimeMillis() / 100 + ".jpg");
            File parentFile = out.getParentFile();
            // mkdirs creates any missing directories. It simply returns false when the directory
            // already exists.
            if (!parentFile.exists() || !parentFile.isFile()) {
                parentFile.mkdirs();
            }
            // Compression is set again before each capture, so a setImg call made after init still
            // applies.
            getTakePhoto().onEnableCompress(config, false);
            getTakePhoto().onPickFromCapture(fromFile(getContext(), out));
        } else if (v == tvs[1]) {
            getTakePhoto().onEnableCompress(config, false);
            getTakePhoto().onPickMultiple(limit);
        } else if (v == tvs[2]) {
            dismiss();
        }

        // The popup closes after any choice. Cancel therefore calls dismiss twice.
        dismiss();
    }

    /////////////////////////////////以下是帮助方法////////////////////////////////////////////////////

    public PhotoPopFragment init(BaseActivity act) {
        LogUtils.d(TAG, "fragIsAdd?" + isAdded());

        // isAdded stops the same instance being added twice. The transaction runs later, not
        // inside this call.
        if (act != null && !isAdded()) {
            act.getSupportFragmentManager().beginTransaction().add(this, "photo").commit();
        }

        // Starts with a config that has no size or pixel limit.
        setImg(-1, -1);
        return this;
    }

    /**
     * 设置图片压缩参数
     *
     * @param maxSize  图片的最大尺寸，不大于 0 时不设置
     * @param maxPixel 图片的最大边长，不大于 0 时不设置
     */
    public PhotoPopFragment setImg(int maxSize, int maxPixel) {
        CompressConfig.Builder builder = new CompressConfig.Builder();
        builder.enableReserveRaw(false);
        if (maxSize > 0) {
            builder.setMaxSize(maxSize);
        }
        if (maxPixel > 0) {
            builder.setMaxPixel(maxPixel);
        }

        // Replaces the previous config. Only pickers started after this call use it.
        config = builder.create();

        return this;
    }

    public PhotoPopFragment setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void show() {
        // The popup is anchored to the first option view at the bottom of the screen. pop is null
        // until onCreateView has run.
        pop.show(tvs[0], Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        pop.dismiss();
    }

    public PhotoPopFragment setPhotoListener(PhotoPopListener photoListener) {
        this.listener = photoListener;
        return this;
    }

    /**
     * Convert File to Uri.
     * SDK 24 and above use {@link FileProvider}, otherwise {@link Uri#fromFile(File)}.
     *
     * @param context context
     * @param file    file
     * @return the file uri
     */
    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AppLib.getPkgName() + ".fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
