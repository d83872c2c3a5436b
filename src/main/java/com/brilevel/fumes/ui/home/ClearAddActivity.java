/*
 * Records a cleaning of one device in a shop: the screen loads the shop's devices into a picker
 * and collects company, phone, time, an optional remark and a before and after photo. Submitting
 * runs a chain of requests: upload the before image, then on success upload the after image, then
 * on success send the cleaning record with both returned strings. Each step starts only from the
 * previous step's onSuccess, and a failed upload ends the chain and closes the loading dialog.
 * Both photo slots share one photo popup, so currClick records which slot the next picked photo
 * fills.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.pop.PhotoPopFragment;
import com.brilevel.fumes.ui.view.pop.PhotoPopListener;
import com.brilevel.fumes.ui.view.pop.PickerPop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

public class ClearAddActivity extends BaseActivity implements View.OnClickListener, PhotoPopListener {
    private ImageView iv_back;
    private TextView tv_device;
    private TextView tv_before;
    private TextView tv_after;
    private EditText et_company;
    private EditText et_phone;
    private EditText et_time;
    private EditText et_remark;
    private Button bt;
    //-pop
    private PickerPop popDevice;
    private PhotoPopFragment popPhoto;
    private ImageView iv_before;
    private ImageView iv_after;
    private List<DeviceInfo> devices;
    private SimpleDateFormat df;
    private String shopId;
    private String imgAfter;
    private String imgBefore;
    private String img1;
    private String img2;

    public static void startJump(BaseActivity act, String id) {
        act.jumpToActivity(ClearAddActivity.class, id);
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.act_clear_add;
    }

    @Override
    protected void init2View() {
        // The picker writes the chosen label into tv_device, and its index is later used to pick
        // from devices in dealSubmitAll3.
        popDevice = new PickerPop(act).bindTextView(tv_device);
        // The current time in this pattern fills both the hint and the default text, so the user
        // edits a value already in the expected form; the field is sent as typed, without parsing.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = df.format(new Date());
        et_time.setHint("请输入清洗时间 如：" + now);
        et_time.setText(now);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // The shop id is required by every request here, so without it the screen closes before
        // loading anything.
        shopId = getDataFromIntent(0);
        if (TextUtils.isEmpty(shopId)) {
            ToastUtils.show("数据失效，请重试");
            finish();
            return;
        }
        // Labels are each device's mn in list order, so a picker index maps straight to the same
        // position in devices; an empty list gives an empty picker and a "no devices" label.
        ShopHttp.deviceAll(act, shopId, new ResultDealCallback<List<DeviceInfo>>(act, true) {
            @Override
            public void onSuccess(List<DeviceInfo> data) {
                devices = data;
                String[] strs = new String[data.size()];
                for (int i = 0; i < strs.length; i++) strs[i] = data.get(i).getMn();
                popDevice.setData(strs);
                if (data.size() == 0) tv_device.setText("还没有设备");
            }
        });
        // A limit of 1 means each pick delivers a single path through onGetPhoto.
        popPhoto = PhotoPopFragment.newInit(act).setLimit(1).setPhotoListener(this);
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        tv_before.setOnClickListener(this);
        tv_after.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) finish();
        else if (v == tv_before) {
            // Set before showing the popup so onGetPhoto knows which slot the result belongs to.
            currClick = CLICK_IMG_BEFORE;
            popPhoto.show();
        } else if (v == tv_after) {
            currClick = CLICK_IMG_AFTER;
            popPhoto.show();
        } else if (v == bt) {
            // Submitting does nothing until the device list has loaded with at least one entry,
            // which keeps devices.get in dealSubmitAll3 in range.
            if (devices == null || devices.size() == 0) return;
            final String company = et_company.getText().toString().trim();
            final String phone = et_phone.getText().toString().trim();
            final String time = et_time.getText().toString().trim();
            // The remark is optional; both photos must have been picked, since their local paths
            // are what get uploaded.
            if (TextUtils.isEmpty(company) || TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(time) || TextUtils.isEmpty(imgBefore)
                    || TextUtils.isEmpty(imgAfter)) {
                ToastUtils.show("请先填写完整信息");
                return;
            }
            showLoadingDialog();
            dealSubmitImg1(company, phone, time);
        }
    }

    private void dealSubmitImg1(final String company, final String phone, final String time) {
        HomeHttp.upload(act, new File(imgBefore), new ResultDealCallback<String>(act, false) {
            // Stays true unless onSuccess ran, so onFinish closes the dialog only on failure; on
            // success the dialog must stay open for the next request in the chain.
            private boolean isFail = true;

            @Override
            public void onSuccess(String data) {
                img1 = data;
                isFail = false;
                dealSubmitImg2(company, phone, time);
            }

            @Override
            public void onFinish() {
                if (isFail) dismissLoadingDialog();
            }
        });
    }

    private void dealSubmitImg2(final String company, final String phone, final String time) {
        HomeHttp.upload(act, new File(imgAfter), new ResultDealCallback<String>(act, false) {
            private boolean isFail = true;

            @Override
            public void onSuccess(String data) {
                img2 = data;
                isFail = false;
                dealSubmitAll3(company, phone, time);
            }

            @Override
            public void onFinish() {
                if (isFail) dismissLoadingDialog();
            }
        });
    }

    private void dealSubmitAll3(String company, String phone, String time) {
        // The device is taken from the picker's current index against the list loaded in
        // init3Data.
        String mn = devices.get(popDevice.getIndex()).getMn();
        String remark = et_remark.getText().toString().trim();
        // Sends the server values returned by the two uploads, not the local paths; on success the
        // screen closes.
        ShopHttp.addClear(act, shopId, mn, time, company, phone, remark,
                img1, img2, new ResultDealCallback<String>(act, true) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show("添加清洗成功");
                        finish();
                    }
                });
    }

    private final int CLICK_IMG_BEFORE = 1;
    private final int CLICK_IMG_AFTER = 2;
    /**
     * Reset to -1 after each pick, so a photo delivered without a preceding tap matches no case
     * and changes nothing.
     */
    private int currClick;//1:图片1  2:图片2

    @Override
    public void onGetPhoto(Object caller, String path) {
        switch (currClick) {
            case CLICK_IMG_BEFORE:
                imgBefore = path;
                ImgUtils.build(act).load(path).into(iv_before);
                break;
            case CLICK_IMG_AFTER:
                imgAfter = path;
                ImgUtils.build(act).load(path).into(iv_after);
                break;
        }
        currClick = -1;
    }


}
