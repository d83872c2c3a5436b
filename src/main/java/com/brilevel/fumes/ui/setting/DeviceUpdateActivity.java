/*
 * Lets a logged-in user choose one of their shops, load its details into an edit form, change them
 * and send them back, and also add, rename or remove the shop's device codes. Choosing a shop in
 * the shop picker requests the shop's details and its device-code list; the details fill the form
 * through refreshView. The submit button checks the form, gets the current location, uploads a
 * newly chosen avatar if there is one, and then sends everything in dealSubmit. Device-code edits
 * go through one dialog whose mode decides which request runs. The selected shop, the device-code
 * list and the pending avatar path are shared by all of these steps.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.support.constraint.Group;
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
import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.bean.ShopPopInfo;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.TaskHttp;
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

public class DeviceUpdateActivity extends BaseActivity implements View.OnClickListener, PickerPop.PopPickerListener, PhotoPopListener {
    /**
     * One dialog serves add, update and delete; its mode and starting code are set just before
     * each show, and its listener sends the result to the matching request method.
     */
    private MnDealDialog mnDialog;
    private ImageView iv_back;
    private TextView tv_photo, tv_office, tv_rest, tv_menu, tv_mn, tv_mn_add, tv_mn_update, tv_mn_delete;
    private TextView tv_cuisine;
    private Group g_info;
    private EditText et_name, et_count, et_leader, et_phone, et_code, et_amount, et_remark;
    private RadioGroup rg_type;
    private BNPhotoPopLayout pl;
    private ImageView iv_photo;
    private Button bt;

    private UserInfo user;// 用户信息
    private PickerPop popShop, popDevice;// 选择框
    /**
     * Kept in the same order as the strings given to popDevice, so the picker's index can be used
     * directly as a position in this list.
     */
    private List<String> mnList = new ArrayList<>();// 设备编码集合
    private PhotoPopFragment popPhoto;// 选择照片的弹窗
    /**
     * Local path of an avatar picked but not yet uploaded; null means the shop's current image URL
     * is sent as is.
     */
    private String imgPath;// 门店头像，请求数据用

    /**
     * Stays null until a shop's details arrive, and submit and every device-code request use its
     * id.
     */
    private ShopInfo shop;// 选中的门店信息

    /**
     * Same order as the names given to popShop, so a picked index maps back to the shop's id; null
     * until the shop list request succeeds.
     */
    private List<ShopPopInfo> shopNames;
    private MapLocHelper loc;
    private CuisinePop cuisinePop;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_device_update;
    }

    @Override
    protected void init2View() {
        g_info.setVisibility(View.GONE);
    }

    @Override
    protected void init3Data(Bundle save) {
        // Without stored user data the page cannot work, so it shows a message and closes at once.
        user = JsonUtils.toBean(SPUtils.get(Constant.SP_KEY_USER, null), UserInfo.class);
        if (user == null) {
            ToastUtils.show("登录信息异常，请重新登录");
            finish();
            return;
        }

        tv_office.setText(user.getAgencyName());

        //选择门店弹窗
        popShop = new PickerPop(act);
        TaskHttp.shops(act, new ResultDealCallback<List<ShopPopInfo>>(act, true) {
            @Override
            public void onSuccess(List<ShopPopInfo> data) {
                shopNames = data;
                // Builds a name array position for position with shopNames, which keeps picker
                // indexes and list indexes equal.
                String[] shopNameStr = new String[shopNames.size()];
                for (int i = 0; i < shopNameStr.length; i++)
                    shopNameStr[i] = shopNames.get(i).getName();
                popShop.setData(shopNameStr).setListener(DeviceUpdateActivity.this);
            }
        });

        //照片弹窗
        popPhoto = PhotoPopFragment.newInit(act).setPhotoListener(this);
        // The limit of five matches the five picture slots img1 to img5 that dealSubmit sends.
        pl.setLimit(5).replaceListener(this);

        //设备编号弹窗
        popDevice = new PickerPop(act).bindTextView(tv_mn);

        //定位
        loc = new MapLocHelper(act, true);

        //餐饮类型弹窗
        cuisinePop = new CuisinePop(act, tv_cuisine);
        cuisinePop.onlyNetData(true);

        //设备编码的增删改弹窗
        mnDialog = new MnDealDialog().setListener(new MnDealDialog.Listener() {
            @Override
            public void onDeal(MnDealDialog.TYPE type, String newMn) {
                switch (type) {
                    case ADD:
                        dealNetAddMn(newMn);
                        break;
                    case DELETE:
                        dealNetDeleteMn(newMn);
                        break;
                    case UPDATE:
                        dealNetUpdateMn(mnDialog.getDefMn(), newMn);
                        break;
                }
            }
        });

    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
        tv_menu.setOnClickListener(this);
        tv_rest.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_mn_add.setOnClickListener(this);
        tv_mn_update.setOnClickListener(this);
        tv_mn_delete.setOnClickListener(this);
        bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity, since all of them share this one listener.
        if (v == iv_back)
            finish();
        else if (v == tv_menu)
            jumpToActivity(DeviceAddActivity.class);
        else if (v == tv_rest)//选择弹窗
            popShop.show(tv_rest);
        else if (v == tv_photo)//选择照片的弹窗
            popPhoto.show();
        else if (v == bt) {
            // Without a chosen shop the form stays hidden, so there is nothing to submit and no
            // message is shown.
            if (shop == null)//未选中门店
                return;

            // This check ensures getTypeFromView returns 1, 2 or 3 and never -1 when the request
            // is built.
            if (rg_type.getCheckedRadioButtonId() == View.NO_ID) {
                ToastUtils.show("请选择餐馆类型");
                return;
            }

            // All inputs are trimmed; amount and remark are not checked, so they may be sent
            // empty.
            final String name = et_name.getText().toString().trim();
            final String count = et_count.getText().toString().trim();
            final String leader = et_leader.getText().toString().trim();
            final String phone = et_phone.getText().toString().trim();
            final String code = et_code.getText().toString().trim();
            final String amount = et_amount.getText().toString().trim();
            final String remark = et_remark.getText().toString().trim();
            final CuisineBean cuisine = cuisinePop.getCurr();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(count) || TextUtils.isEmpty(leader) || TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(code) || cuisine == null || TextUtils.isEmpty(cuisine.getId())
                    || TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastUtils.show("请填写完整信息");
                return;
            }

            // The loading dialog is shown before locating; each failure path below closes it,
            // while the success path leaves it open for the following requests.
            showLoadingDialog();
            loc.start(new LocCallback() {
                @Override
                public void onGetLocation(boolean isSuccess, final double lat, final double lon, final String address) {
                    if (!isSuccess) {
                        ToastUtils.show("定位失败");
                        dismissLoadingDialog();
                        return;
                    }

                    // With no new avatar the shop's existing image URL is reused and nothing is
                    // uploaded.
                    if (imgPath == null) {//图片未修改
                        dealSubmit(name, shop.getImg(), address, count,
                                leader, phone, code,
                                lon, lat, cuisine.getId(), amount, remark);
                    } else {//图片已修改
                        // The picked file is uploaded first, and the URL string returned by the
                        // server becomes the avatar value sent to dealSubmit.
                        HomeHttp.upload(act, new File(imgPath), new ResultDealCallback<String>(act, false) {
                            // Set only once dealSubmit has been called, so onFinish does not close
                            // the loading dialog that the submit request still needs; an empty
                            // reply leaves it false, and the dialog is then closed.
                            boolean isSuccess;

                            @Override
                            public void onSuccess(String data) {
                                if (TextUtils.isEmpty(data)) {
                                    ToastUtils.show("上传失败，未能获取到数据");
                                    return;
                                }
                                isSuccess = true;
                                dealSubmit(name, data, address, count,
                                        leader, phone, code,
                                        lon, lat, cuisine.getId(), amount, remark);
                            }

                            @Override
                            public void onFinish() {
                                if (!isSuccess)
                                    dismissLoadingDialog();
                            }
                        });
                    }
                }
            });
        } else if (v == tv_mn_add)
            mnDialog.setType(MnDealDialog.TYPE.ADD, null).show(act);
        else if (v == tv_mn_update) {
            // A negative index means nothing is picked, and the size check keeps the index inside
            // mnList before an entry is read.
            int currIndex = popDevice.getIndex();
            if (currIndex < 0 || mnList.size() <= currIndex)//未选中
                return;
            mnDialog.setType(MnDealDialog.TYPE.UPDATE, mnList.get(currIndex)).show(act);
        } else if (v == tv_mn_delete) {
            int currIndex = popDevice.getIndex();
            if (currIndex < 0 || mnList.size() <= currIndex)//未选中
                return;
            mnDialog.setType(MnDealDialog.TYPE.DELETE, mnList.get(currIndex)).show(act);
        }
    }

    /**
     * 网络请求，修改门店信息
     */
    private void dealSubmit(String name, String img, String address, String count,
                            String leader, String phone, String code,
                            double lon, double lat, String cuisineId, String amount, String remark) {
        // Picture paths fill five fixed slots by position; for example, two pictures give img1 and
        // img2, and img3 to img5 stay null.
        List<String> pathList = pl.getPathList();
        String img1 = pathList != null && pathList.size() >= 1 ? pathList.get(0) : null;
        String img2 = pathList != null && pathList.size() >= 2 ? pathList.get(1) : null;
        String img3 = pathList != null && pathList.size() >= 3 ? pathList.get(2) : null;
        String img4 = pathList != null && pathList.size() >= 4 ? pathList.get(3) : null;
        String img5 = pathList != null && pathList.size() >= 5 ? pathList.get(4) : null;

        // The selected shop's id and agency id are sent with the form values, and the venue type
        // is read again from the radio group at this point.
        LoginHttp.addShop(act, shop.getId(), shop.getAgencyId(), name, getTypeFromView(), address, img,
                img1, img2, img3, img4, img5,
                count, leader, phone, code, lon, lat, "",
                cuisineId, amount, remark, new ResultDealCallback<String>(act, true) {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show("修改成功");
                        finish();
                    }
                });
    }

    /**
     * 网络获取，新增设备列表
     */
    private void dealNetAddMn(final String newMn) {
        // The local list changes only after the server accepts the new code; the new code goes
        // last and is selected, so with two codes already present it gets index 2.
        LoginHttp.addMn(act, shop.getId(), newMn, new ResultDealCallback<String>(act, true) {
            @Override
            public void onSuccess(String data) {
                mnList.add(newMn);
                popDevice.setData(mnList.toArray(new String[0]));
                popDevice.setIndex(mnList.size() - 1);
                mnDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 网络获取，删除设备列表某个值
     */
    private void dealNetDeleteMn(final String delMn) {
        LoginHttp.deleteMn(act, shop.getId(), delMn, new ResultDealCallback<String>(act, true) {
            @Override
            public void onSuccess(String data) {
                // Removal is by value and takes out the first matching entry; once the list is
                // empty the shown code text is cleared, because no entry is left to show.
                mnList.remove(delMn);
                popDevice.setData(mnList.toArray(new String[0]));
                if (mnList.isEmpty())
                    tv_mn.setText("");
                mnDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 网络获取，修改设备列表某个值
     */
    private void dealNetUpdateMn(final String defMn, final String newMn) {
        // An empty or unchanged code sends no request, and the dialog stays open.
        if (TextUtils.isEmpty(newMn) || newMn.equals(defMn))
            return;

        LoginHttp.updateMn(act, shop.getId(), defMn, newMn, new ResultDealCallback<String>(act, true) {
            @Override
            public void onSuccess(String data) {
                // The new code replaces the old one at the same position, so the picker's current
                // index still points to the edited entry.
                int index = mnList.indexOf(defMn);
                mnList.remove(index);
                mnList.add(index, newMn);
                popDevice.setData(mnList.toArray(new String[0]));
                mnDialog.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onPopPicker(Object pop, String text, final int index) {
        // The picked index is a position in shopNames, from which the shop id is read.
        if (pop == popShop) {//餐馆选择
            //先请求门店信息
            final String id = shopNames.get(index).getId();
            // The details request and the device-list request below are sent one after the other
            // without waiting, so their replies may come back in either order.
            ShopHttp.info(act, id, new ResultDealCallback<ShopInfo>(act, true) {
                @Override
                public void onSuccess(ShopInfo data) {
                    shop = data;
                    refreshView(shop);
                }
            });

            //再请求门店的设备编号列表
            ShopHttp.deviceAll(act, id, new ResultDealCallback<List<DeviceInfo>>(act, false) {
                @Override
                public void onSuccess(List<DeviceInfo> data) {
                    // The list is cleared and rebuilt in the same order as the picker strings, so
                    // device codes from the earlier shop are dropped.
                    mnList.clear();
                    String[] mnStr = new String[data.size()];
                    for (int i = 0; i < mnStr.length; i++) {
                        mnStr[i] = data.get(i).getMn();
                        mnList.add(mnStr[i]);
                    }
                    popDevice.setData(mnStr);
                }
            });
        }
    }

    @Override
    public void onGetPhoto(Object pop, final String url) {
        // A new avatar is only stored and previewed here; its upload waits until submit.
        if (pop == popPhoto) {//头像更新
            imgPath = url;
            ImgUtils.build(act).load(url).into(iv_photo);
        } else if (pop == pl.getPop()) {//宣传图更新
            // Promotional pictures are uploaded at once, and only the returned URL is added to the
            // layout, so pl's path list holds server URLs ready for dealSubmit.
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

    /**
     * Maps the checked radio button to venue type 1, 2 or 3; -1 means none is checked.
     */
    private int getTypeFromView() {
        int checkedId = rg_type.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.rb_large:
                return 1;
            case R.id.rb_middle:
                return 2;
            case R.id.rb_small:
                return 3;
            default:
                return -1;
        }
    }

    private void setTypeToView(ShopInfo data) {
        // Clearing first means an unknown type leaves no button checked, so submit is then refused
        // until the user picks a type.
        rg_type.clearCheck();
        switch (data.getType()) {
            case 1:
                rg_type.check(R.id.rb_large);
                break;
            case 2:
                rg_type.check(R.id.rb_middle);
                break;
            case 3:
                rg_type.check(R.id.rb_small);
                break;
            default:
                ToastUtils.show("餐馆类型异常");
        }
    }

    /**
     * 刷新界面
     *
     * @param shop 门店信息
     * @return true：刷新成功
     */
    private boolean refreshView(ShopInfo shop) {
        // A null shop hides the whole form, and false is returned.
        if (shop == null) {
            g_info.setVisibility(View.GONE);
            return false;
        }

        g_info.setVisibility(View.VISIBLE);
        tv_rest.setText(this.shop.getShopName());
        imgPath = null;// 换了门店：头像回到其原图
        ImgUtils.build(act).load(this.shop.getImg()).into(iv_photo);
        et_name.setText(this.shop.getShopName());
        setTypeToView(this.shop);
        et_count.setText(String.valueOf(this.shop.getNum()));
        et_leader.setText(this.shop.getName());
        et_phone.setText(this.shop.getPhone());
        et_code.setText(this.shop.getCardNumber());
        // The cuisine entry is chosen by its name, not by its id.
        cuisinePop.setIndex(this.shop.getCuisineName());
        et_amount.setText(this.shop.getCjrs());
        et_remark.setText(this.shop.getRemark());

        // Old pictures are removed first so none from an earlier shop remain; empty slots are
        // skipped, so later pictures move forward, and a shop with only img1 and img3 shows two
        // pictures.
        pl.clearImg();
        if (!TextUtils.isEmpty(this.shop.getImg1()))
            pl.addImg(this.shop.getImg1());
        if (!TextUtils.isEmpty(this.shop.getImg2()))
            pl.addImg(this.shop.getImg2());
        if (!TextUtils.isEmpty(this.shop.getImg3()))
            pl.addImg(this.shop.getImg3());
        if (!TextUtils.isEmpty(this.shop.getImg4()))
            pl.addImg(this.shop.getImg4());
        if (!TextUtils.isEmpty(this.shop.getImg5()))
            pl.addImg(this.shop.getImg5());

        return true;
    }
}
