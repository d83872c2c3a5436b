/*
 * Full-screen viewer that pages through a list of image paths. startJump writes the paths as JSON
 * into extra 0 and the start index as a string into extra 1. init3Data decodes both, drops empty
 * paths while keeping the index on the same image, and fills the ViewPager. The back icon finishes
 * the screen, and the two buttons step one page at a time.
 */
package com.brilevel.fumes.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.syritra.applib.adapter.BasePagerAdapter;
import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.ToastUtils;

import java.util.List;

import online.yyjc.yyjc.R;

/**
 * desc : item点击跳转至看大图
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * @param index 当前图片序号, 以String传递
     * @param paths 图片地址, 以JsonUtils.toJson(paths)传递
     */
    public static void startJump(BaseActivity activity, int index, String... paths) {
        // The argument order fixes the extras (paths at 0, index at 1), and getDataFromIntent in
        // init3Data reads them in that order.
        activity.jumpToActivity(PhotoActivity.class, JsonUtils.toJson(paths), String.valueOf(index));
    }

    public static void startJump(BaseFragment fragment, int index, String... paths) {
        fragment.jumpToActivity(PhotoActivity.class, JsonUtils.toJson(paths), String.valueOf(index));
    }

    private ViewPager vp;
    private Button bt_last;
    private Button bt_next;
    private ImageView iv_back;


    @Override
    protected int init1LayoutId() {
        return R.layout.act_photo;
    }

    @Override
    protected void init2View() {
    }

    private PagerImgAdapter adapter;

    @Override
    protected void init3Data(Bundle bundle) {
        List<String> list = JsonUtils.toBean(getDataFromIntent(0), JsonUtils.newParamType(List.class, String.class));
        if (list == null) {
            ToastUtils.show("图片信息异常");
            finish();
            return;
        }
        int index = -1;
        try {
            // A missing or non-numeric index leaves -1, so setCurrentItem is skipped and the pager
            // opens on the first image.
            index = Integer.parseInt(getDataFromIntent(1));
        } catch (NumberFormatException ignored) {
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i))) {
                // Example: paths a, empty, b, c with index 2 (b). Removing position 1 shifts b
                // down, so index becomes 1 and still points at b.
                list.remove(i);
                if (i < index) index--;
                else if (i == index) {
                    ToastUtils.show("无对应图片");
                    index = 0;
                }
                // Steps back so the element shifted into position i is checked as well.
                i--;
            }
        }
        adapter = new PagerImgAdapter(list);
        vp.setAdapter(adapter);
        if (index >= 0 && index < list.size()) vp.setCurrentItem(index);
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);

        bt_last.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == bt_last) {
            // Clamped at 0 so that pressing back on the first page does nothing.
            vp.setCurrentItem(Math.max(0, vp.getCurrentItem() - 1), true);
        } else if (v == bt_next) {
            vp.setCurrentItem(Math.min(adapter.getCount(), vp.getCurrentItem() + 1), true);
        }
    }

    private static class PagerImgAdapter extends BasePagerAdapter<String> {
        private PagerImgAdapter(List<String> list) {
            super(list);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            LogUtils.d("photo", "adapter-getView():" + listData.get(position));
            ImageView imageView = new ImageView(container.getContext());
            // Builds a new ImageView for each page and adds it to the container before returning
            // it.
            ImgUtils.build(container.getContext()).load(listData.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return imageView;
        }
    }
}
