/*
 * Collects a new restaurant with its device codes, head photo and promotional images, then submits
 * them all in one request. Device codes exist only in mnList: MnDealDialog edits them, and the
 * PickerPop mirrors them. Promotional images are uploaded one at a time as they are picked, and
 * the photo layout keeps the returned values. The head photo is kept as a local path and uploaded
 * only at submit. Submitting validates the form, gets a location, uploads the head photo if there
 * is one, and then calls dealSubmit. The loading dialog closes whenever the location or head-photo
 * step fails.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.img.ImgUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.CuisineBean;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.ui.view.BNPhotoPopLayout;
import com.brilevel.fumes.ui.view.pop.CuisinePop;
import com.brilevel.fumes.ui.view.pop.MnDealDialog;
import com.brilevel.fumes.ui.view.pop.PhotoPopFragment;
import com.brilevel.fumes.ui.view.pop.PhotoPopListener;
import com.brilevel.fumes.ui.view.pop.PickerPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

/**
 * 新增门店及其设备，布局同门店设备修改
 */
public class DeviceAddActivity extends BaseActivity implements View.OnClickListener, PhotoPopListener {
    private MnDealDialog mnDialog;
    private ImageView iv_back;
    private View r_rest;
    private TextView tv_title, tv_photo, tv_office, tv_menu, tv_mn, tv_mn_add, tv_mn_update, tv_mn_delete;
    private TextView tv_cuisine;
    private EditText et_name, et_count, et_leader, et_phone, et_code, et_amount, et_remark;
    private RadioGroup rg_type;
    private BNPhotoPopLayout pl;
    private ImageView iv_photo;
    private Button bt;

    private PickerPop popDevice;// 设备编号选择框
    /**
     * The one source of device codes: the picker data and the comma-joined submit value are both
     * built from this list.
     */
    private List<String> mnList = new ArrayList<>();// 设备编码集合
    private PhotoPopFragment popPhoto;// 选择照片的弹窗
    /**
     * A local file path, set when the head photo is picked and uploaded only at submit; null means
     * no head photo.
     */
    private String imgPath;// 门店头像
    private MapLocHelper loc;
    private CuisinePop cuisinePop;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_device_update;
    }

    @Override
    protected void init2View() {
        tv_title.setText("新增餐馆");
        r_rest.setVisibility(View.GONE);
        tv_menu.setVisibility(View.GONE);
    }

    @Override
    protected void init3Data(Bundle save) {
        // The agency name comes from the logged-in user, stored as JSON under SP_KEY_USER.
        tv_office.setText(JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_USER, null), UserInfo.class).getAgencyName());

        popPhoto = PhotoPopFragment.newInit(act).setPhotoListener(this);
        // The photo layout accepts up to 5 promotional images. dealSubmit relies on this limit
        // when it spreads the paths over five fields.
        pl.setLimit(5).replaceListener(this);
        // The picker shows the selected code in tv_mn. Its index is what update and delete act on.
        popDevice = new PickerPop(act).bindTextView(tv_mn);
        loc = new MapLocHelper(act, true);
        cuisinePop = new CuisinePop(act, tv_cuisine);
        cuisinePop.onlyNetData(true);

        //设备编码只在本地增删改，提交时一并上传
        mnDialog = new MnDealDialog().setListener(new MnDealDialog.Listener() {
            @Override
            public void onDeal(MnDealDialog.TYPE type, String mn) {
                // Delete needs no checks. For add and update, an empty code or one already in the
                // list is ignored and the dialog stays open. For example, with [A, B], updating B
                // to A does nothing. Update replaces the code the dialog was opened with
                // (getDefMn) in place, so that code keeps its position.
                if (type == MnDealDialog.TYPE.DELETE)
                    mnList.remove(mn);
                else if (TextUtils.isEmpty(mn) || mnList.contains(mn))
                    return;
                else if (type == MnDealDialog.TYPE.ADD)
                    mnList.add(mn);
                else
                    mnList.set(mnList.indexOf(mnDialog.getDefMn()), mn);
                // The picker data is rebuilt from the list after every change. When the list
                // becomes empty, tv_mn is cleared because no code is left to show.
                popDevice.setData(mnList.toArray(new String[0]));
                if (mnList.isEmpty())
                    tv_mn.setText("");
                // dismissAllowingStateLoss avoids an exception if the dialog is closed after the
                // activity has saved its state.
                mnDialog.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_mn_add.setOnClickListener(this);
        tv_mn_update.setOnClickListener(this);
        tv_mn_delete.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back)
            finish();
        else if (v == tv_photo)
            popPhoto.show();
        else if (v == tv_mn_add)
            mnDialog.setType(MnDealDialog.TYPE.ADD, null).show(act);
        else if (v == tv_mn_update || v == tv_mn_delete) {
            // Update and delete act on the code selected in the picker. A negative index or one
            // past the end of the list does nothing.
            int currIndex = popDevice.getIndex();
            if (currIndex < 0 || mnList.size() <= currIndex)//未选中
                return;
            mnDialog.setType(v == tv_mn_update ? MnDealDialog.TYPE.UPDATE : MnDealDialog.TYPE.DELETE, mnList.get(currIndex)).show(act);
        } else if (v == bt) {
            // The type and required fields are checked before any network work starts; amount and
            // remark are optional.
            if (rg_type.getCheckedRadioButtonId() == View.NO_ID) {
                ToastUtils.show("请选择餐馆类型");
                return;
            }
            // The cuisine must be chosen and must carry a non-empty id, since its id is submitted.
            final CuisineBean cuisine = cuisinePop.getCurr();
            if (TextUtils.isEmpty(text(et_name)) || TextUtils.isEmpty(text(et_count)) || TextUtils.isEmpty(text(et_leader))
                    || TextUtils.isEmpty(text(et_phone)) || TextUtils.isEmpty(text(et_code))
                    || cuisine == null || TextUtils.isEmpty(cuisine.getId())) {
                ToastUtils.show("请填写完整信息");
                return;
            }

            // The loading dialog opens before locating. Each failing branch below closes it, and
            // on success the activity finishes.
            showLoadingDialog();
            loc.start(new LocCallback() {
                @Override
                public void onGetLocation(boolean isSuccess, final double lat, final double lon, final String address) {
                    if (!isSuccess) {
                        ToastUtils.show("定位失败");
                        dismissLoadingDialog();
                        return;
                    }
                    // Without a head photo the submit goes straight on with a null image.
                    if (imgPath == null) {
                        dealSubmit(null, lon, lat, address, cuisine.getId());
                        return;
                    }
                    HomeHttp.upload(act, new File(imgPath), new ResultDealCallback<String>(act, false) {
                        // Records whether dealSubmit took over. onFinish then closes the loading
                        // dialog only when the upload failed or returned an empty value; otherwise
                        // dealSubmit's own request is still running.
                        boolean isSuccess;

                        @Override
                        public void onSuccess(String data) {
                            if (TextUtils.isEmpty(data)) {
                                ToastUtils.show("上传失败，未能获取到数据");
                                return;
                            }
                            isSuccess = true;
                            dealSubmit(data, lon, lat, address, cuisine.getId());
                        }

                        @Override
                        public void onFinish() {
                            if (!isSuccess)
                                dismissLoadingDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * The text is trimmed, so input made only of whitespace counts as empty in validation.
     */
    private static String text(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * 网络请求，新增门店及设备编码
     */
    private void dealSubmit(String img, double lon, double lat, String address, String cuisineId) {
        // toArray into new String[5] pads the result to five entries. With two images, imgs is
        // [p1, p2, null, null, null], so unused slots are sent as null.
        String[] imgs = pl.getPathList().toArray(new String[5]);
        int checkedId = rg_type.getCheckedRadioButtonId();
        // Radio mapping: rb_large gives 1, rb_middle gives 2, and any other checked button gives
        // 3.
        int type = checkedId == R.id.rb_large ? 1 : checkedId == R.id.rb_middle ? 2 : 3;
        // Device codes go out as one comma-joined string; for example, [A1, B2] becomes "A1,B2".
        LoginHttp.addShop(act, null, null, text(et_name), type, address, img,
                imgs[0], imgs[1], imgs[2], imgs[3], imgs[4],
                text(et_count), text(et_leader), text(et_phone), text(et_code), lon, lat, TextUtils.join(",", mnList),
                cuisineId, text(et_amount), text(et_remark), new ResultDealCallback<String>(act, true) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show("添加成功");
                        finish();
                    }
                });
    }

    @Override
    public void onGetPhoto(Object pop, String url) {
        // The head photo is only kept and previewed here; its upload waits until submit.
        if (pop == popPhoto) {//头像
            imgPath = url;
            ImgUtils.build(act).load(url).into(iv_photo);
        } else if (pop == pl.getPop()) {//宣传图
            // Promotional images are uploaded at once. Only a non-empty returned value is added to
            // the layout, so getPathList holds the values the upload returned.
            HomeHttp.upload(act, new File(url), new ResultDealCallback<String>(act, true) {
                @Override
                public void onSuccess(String data) {
                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.show("上传失败，未能获取到数据");
                        return;
                    }
                    pl.addImg(data);
                }
            });
        }
    }
}
