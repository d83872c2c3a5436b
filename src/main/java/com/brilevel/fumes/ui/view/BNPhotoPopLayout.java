/*
 * Builds a horizontally scrolling strip for picking photos: an "upload photo" text button followed
 * by one thumbnail frame per chosen image, each frame with a delete icon in its corner. Tapping
 * the button shows a PhotoPopFragment, which calls back onGetPhoto with a local path; add then
 * appends a frame. Tapping a delete icon removes that frame and queues it in flCache, so the next
 * add reuses it instead of building a new one. Every add or remove calls refreshPopLimit, which
 * recomputes how many more photos may be picked, passes that to the fragment and hides the button
 * at zero.
 */
package com.brilevel.fumes.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.ui.view.pop.PhotoPopFragment;
import com.brilevel.fumes.ui.view.pop.PhotoPopListener;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import online.yyjc.yyjc.R;

/**
 |--------------------------------------------------------------------------
 | 上传照片布局
 |--------------------------------------------------------------------------
 | 
 */
public class BNPhotoPopLayout extends HorizontalScrollView implements View.OnClickListener, PhotoPopListener{

    private static final String TAG = BNPhotoPopLayout.class.getSimpleName();
    /**
     * Frames removed from the strip wait here and are polled by add, keeping their image view,
     * delete icon and click listener.
     */
    private Queue<FrameLayout> flCache = new LinkedList<>();

    private LinearLayout ll;
    private LinearLayout.LayoutParams params;
    private TextView tv;
    private int wTv = 96;
    private int hTv = 96;
    /**
     * Half the delete icon's bitmap width, used both as the thumbnail inset and as the half-size
     * of the icon.
     */
    private int margin;
    private PhotoPopFragment pop;
    private int limit = 5;

    public BNPhotoPopLayout(Context context) {
        this(context, null);
    }

    public BNPhotoPopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BNPhotoPopLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // With inJustDecodeBounds set, only the bitmap's dimensions are read into op; no pixels
        // are loaded.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_del_photo, op);
        margin = op.outWidth/2;

        ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        // act is already set here, even though it is declared further down, because field
        // initializers run before the rest of the constructor body.
        int padding = DpUtils.with(act).dip2px(12);
        ll.setPadding(padding, 0, padding, 0);

        tv = new TextView(getContext());
        tv.setText("上传照片");
        tv.setTextSize(14);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.font_gray_light));
        tv.setGravity(Gravity.CENTER);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.m_photo, 0, 0);
        tv.setBackgroundResource(android.R.drawable.editbox_background_normal);

        int pad = DpUtils.with(act).dip2px(24);
        tv.setPadding(pad, pad, pad, pad);
        // measure(0, 0) passes UNSPECIFIED specs, giving the button's natural size. Thumbnails
        // reuse these dimensions so they match the button.
        tv.measure(0, 0);
        hTv = tv.getMeasuredHeight();
        wTv = tv.getMeasuredWidth();
        LogUtils.d(TAG, "init:hTv-" + hTv + "wTv-" + wTv);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 0;
        params.leftMargin = 0;
        params.topMargin = params.bottomMargin = margin;

        ll.addView(tv, params);
        addView(ll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setOnClickListener(this);

        // The layout registers itself as the fragment's listener, so photos chosen in the fragment
        // arrive through onGetPhoto.
        pop = PhotoPopFragment.newInit(act).setPhotoListener(this);
    }

    /**
     * 设置图片宽高(最大宽度)
     */
    public BNPhotoPopLayout setImg(int width, int height){
        pop.setImg(width, height);
        return this;
    }

    /**
     * 替换监听
     */
    public BNPhotoPopLayout replaceListener(PhotoPopListener listener){
        // The layout registered itself as listener in the constructor. With another listener set
        // here, onGetPhoto below is bypassed, and the caller must pass paths to addImg for them to
        // show in the strip.
        pop.setPhotoListener(listener);
        return this;
    }

    /**
     * 设置数量上限(默认5)
     */
    public BNPhotoPopLayout setLimit(int limit){
        this.limit = limit;
        // Called at once so the button visibility and the fragment's remaining count reflect the
        // new limit, even when photos are already shown.
        refreshPopLimit();
        return this;
    }


    /**
     * 图片数量上限
     */
    public int getLimit() {
        return limit;
    }

    /**
     * 获取
     */
    public PhotoPopFragment getPop() {
        return pop;
    }

    /**
     * 添加图片
     * @param path 图片本地地址
     */
    public void addImg(String path) {
        add(path);
    }

    /**
     * 清除图标
     */
    public void clearImg(){
        // 倒序遍历，移除子View时不会跳过
        for (int i = ll.getChildCount() - 1; i >= 0; i--) {
            View v = ll.getChildAt(i);
            if(v instanceof FrameLayout){
                remove((FrameLayout) v);
            }
        }
    }

    /**
     * 获取列表的文件地址
     */
    public List<String> getPathList(){
        List<String> lst = new LinkedList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            if(v instanceof FrameLayout){
                // Only the photo frames are FrameLayouts; the upload button is a TextView and is
                // skipped, so the paths come back in strip order.
                String path = (String) v.getTag(TAG_KEY_FILE);
                if(path != null){
                    lst.add(path);
                }
            }
        }
        return lst;
    }

    /**
     * 获取列表的文件
     */
    public List<File> getFileList(){
        List<File> lst = new LinkedList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            if(v instanceof FrameLayout){
                String path = (String) v.getTag(TAG_KEY_FILE);
                if(path != null){
                    lst.add(new File(path));
                }
            }
        }
        return lst;
    }

    /**
     * 获取map文件以文件名区分
     */
    public Map<String, File> getFileMap(){
        // Keys are file names, so two paths with the same name in different folders keep only the
        // later frame's file.
        Map<String, File> map = new HashMap<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            if(v instanceof FrameLayout){
                String path = (String) v.getTag(TAG_KEY_FILE);
                if(path != null){
                    File f = new File(path);
                    map.put(f.getName(), f);
                }
            }
        }
        return map;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if(mode == MeasureSpec.AT_MOST){
            // Caps the height at the thumbnail height plus its top and bottom inset; with hTv 200
            // and margin 20, at most 240.
            int maxHei = Math.min(hTv + 2 * margin, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHei, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private static final int TAG_KEY_IV = R.id.tag_iv;
    private static final int TAG_KEY_FILE = R.id.tag_file;
    private final BaseActivity act = ViewUtils.getAct(this);
    private void add(String path){
        FrameLayout fl;
        if(flCache.size() == 0){
            fl = dealCreateFl(path);
        } else {
            fl = flCache.poll();
            // A reused frame needs its path tag overwritten and its stored image view reloaded, or
            // it would still show the removed photo.
            fl.setTag(TAG_KEY_FILE, path);
            ImgUtils.build(getContext()).load(path).into((ImageView) fl.getTag(TAG_KEY_IV));
        }
        ll.addView(fl);

        refreshPopLimit();
    }

    private void remove(FrameLayout fl){
        ll.removeView(fl);
        flCache.offer(fl);

        refreshPopLimit();
    }

    /**
     * The thumbnail is inset by margin on every side, and the delete icon is 2*margin square at
     * the top end corner, so it overlaps the thumbnail's corner while staying inside the frame.
     */
    private FrameLayout dealCreateFl(String path){
        FrameLayout fl = new FrameLayout(getContext());
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImgUtils.build(getContext()).load(path).into(iv);

        LogUtils.d(TAG, "dealCreateFl() wTv-" + wTv + "hTv" + hTv);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(wTv, hTv);
        flp.setMargins(margin, margin, margin, margin);
        fl.addView(iv, flp);

        ImageView vDel = new ImageView(getContext());
        vDel.setImageResource(R.mipmap.ic_del_photo);

        flp = new FrameLayout.LayoutParams(2 * margin, 2 * margin);
        flp.gravity = Gravity.END | Gravity.TOP;
        fl.addView(vDel, flp);

        vDel.setOnClickListener(this);
        fl.setTag(TAG_KEY_IV, iv);
        fl.setTag(TAG_KEY_FILE, path);

        return fl;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if(v == tv){
            LogUtils.d(TAG, "onClick-tv");
            pop.show();
        } else if(v instanceof ImageView && v.getParent() instanceof FrameLayout){
            LogUtils.d(TAG, "onClick-vDel");
            remove((FrameLayout)v.getParent());
        } else {
            LogUtils.d(TAG, "onClick-Exception");
        }
    }

    @Override
    public void onGetPhoto(Object sender, String path) {
        add(path);
    }

    /**
     * 根据限制数量刷新
     */
    private void refreshPopLimit(){
        // The child count includes the upload button, hence +1. With limit 5 and no photos the
        // count is 1, so l = 5. With five photos the count is 6, so l = 0 and the button is
        // hidden.
        int l = limit - ll.getChildCount() + 1;
        tv.setVisibility(l == 0 ? GONE : VISIBLE);
        pop.setLimit(l);
    }
}
