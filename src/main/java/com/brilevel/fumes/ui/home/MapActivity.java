/*
 * Shows shops as map markers along with a row of device counts. The count views start with a dash
 * placeholder and are filled by a device-chart request started in init3Data. The marker request is
 * sent only once the map fragment hands over its helper, so the two requests run independently.
 * Each marker carries a shop id, and tapping it opens ShopDetailActivity with that id.
 */
package com.brilevel.fumes.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.FormatUtils;
import cn.syritra.map.MapFragment;
import cn.syritra.map.MapInitListener;
import cn.syritra.map.MapViewHelper;

import com.brilevel.fumes.bean.DeviceChart;
import com.brilevel.fumes.bean.MapData;
import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.http.HomeHttp;
import com.brilevel.fumes.http.callback.ResultCallback;
import com.brilevel.fumes.http.callback.ResultDealCallback;

import java.util.List;
import java.util.Locale;

import online.yyjc.yyjc.R;

public class MapActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_total, tv_online, tv_outline, tv_normal, tv_excess;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_map;
    }

    @Override
    protected void init2View() {
        // These placeholders stay if the device-chart request fails, since the labels are
        // rewritten only on a successful result.
        tv_total.setText("总数\n--");
        tv_online.setText("在线\n--");
        tv_outline.setText("离线\n--");
        tv_normal.setText("正常\n--");
        tv_excess.setText("超标\n--");
    }

    @Override
    protected void init3Data(Bundle state) {
        MapFragment.newInit(getSupportFragmentManager(), R.id.fl, new MapInitListener() {
            @Override
            public void onInitHelper(final MapViewHelper helper) {
                helper.initMyIcon(false, true)
                        .moveToLastOrLoc(false);
                helper.setMarkerListener(new MapViewHelper.MarkerClickListener() {
                    @Override
                    public void onMarkerClick(Object bindData) {
                        // Only string bound data is passed on, and ShopDetailActivity then rejects
                        // an id that is not numeric.
                        if (bindData instanceof String) {
                            jumpToActivity(ShopDetailActivity.class, (String) bindData);
                        }
                    }
                });
                // Data
                HomeHttp.mapData(act, new ResultDealCallback<List<MapData>>(act, false) {
                    @Override
                    public void onSuccess(List<MapData> result) {
                        // One marker per shop. The title holds the shop name, and the info text
                        // lists cuisine, leader, type with burner count, exceeded and total
                        // devices, update time and address.
                        for (MapData data : result) {
                            String info = String.format(Locale.CHINA,
                                    "菜系：%s\n负责人：%s\n类型：%s（%d个灶头）\n设备：%d个超标/共%d个\n更新时间：%s\n地址：%s",
                                    data.getCuisineName(), data.getName(), data.getTypeStr(), data.getNum(),
                                    data.getExceedNum(), data.getSbnum(), FormatUtils.toDateTime(data.getCreateTime()), data.getAddress());
                            // Yellow when any device exceeds, otherwise grey when getMaxOverproof
                            // is -1, otherwise green. For example, exceedNum 0 with maxOverproof
                            // -1 gives grey, and exceedNum 2 gives yellow whatever maxOverproof
                            // is.
                            int icon = data.getExceedNum() > 0 ? R.mipmap.p_rest_yellow : (data.getMaxOverproof() == -1 ? R.mipmap.p_rest_gray : R.mipmap.p_rest_green);
                            // Latitude and longitude arrive as strings. A value Double.parseDouble
                            // cannot read throws NumberFormatException, and the loop stops at that
                            // shop.
                            helper.addMark(data.getId(), Double.parseDouble(data.getLat()), Double.parseDouble(data.getLon()),
                                    "名称：" + data.getShopName(), info, icon);
                        }
                    }
                });
            }
        });
        HomeHttp.deviceChart(act, new ResultCallback<DeviceChart>() {
            @Override
            public void onNext(Result<DeviceChart> result) {
                // dealResult decides success; on failure the dash placeholders remain.
                if (dealResult(act, result)) {
                    DeviceChart chart = result.getData();
                    tv_total.setText(String.format(Locale.CHINA, "总数\n%d", chart.getTotal()));
                    tv_online.setText(String.format(Locale.CHINA, "在线\n%d", chart.getOnline()));
                    tv_outline.setText(String.format(Locale.CHINA, "离线\n%d", chart.getOffline()));
                    tv_normal.setText(String.format(Locale.CHINA, "正常\n%d", chart.getNormal()));
                    tv_excess.setText(String.format(Locale.CHINA, "超标\n%d", chart.getExcess()));
                }
            }
        });
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view given this listener.
        if (v == iv_back) {
            finish();
        }
    }

}
