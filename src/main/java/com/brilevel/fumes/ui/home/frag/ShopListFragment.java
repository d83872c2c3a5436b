/*
 * Paged list of nearby shops, filtered by a state number given at creation. Every refresh and
 * every load more first takes a fresh location fix and then asks for shops around it. A refresh
 * replaces the whole list with the first page, and load more appends the next page of 10. The
 * first refresh is started from init3Data once the list and listener are in place.
 */
package com.brilevel.fumes.ui.home.frag;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syritra.applib.app.BaseFragment;
import cn.syritra.applib.other.PageUtils;
import cn.syritra.applib.other.ToastUtils;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.adapter.ShopAdapter;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;
import com.brilevel.fumes.http.callback.TypeSRL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import online.yyjc.yyjc.R;

public class ShopListFragment extends BaseFragment {
    /**
     * Key under which getInstance stores the state as a string. init3Data parses it back and uses
     * "0" when it is absent.
     */
    private final static String ARG_STATE = "ARG_STATE";

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private ShopAdapter adapter;
    private List<ShopInfo> shops;
    private int state;
    private MapLocHelper loc;

    public static ShopListFragment getInstance(int state) {
        return new ShopListFragment().addArg(ARG_STATE, String.valueOf(state));
    }

    @Override
    protected int init1LayoutId() {
        return R.layout.frag_rv;
    }

    @Override
    protected void init2View(View root) {
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // The argument is stored as text, so it must hold an integer string for the parse to
        // succeed.
        state = Integer.parseInt(getArg(ARG_STATE, "0"));

        shops = new ArrayList<>();
        adapter = new ShopAdapter(shops);
        rv.setAdapter(adapter);

        // One location helper serves both refresh and load more. Each call starts a new lookup
        // with its own callback.
        loc = new MapLocHelper(act, true);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            private final int rows = 10;

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loc.start(new LocCallback() {
                    @Override
                    public void onGetLocation(boolean succeed, double lat, double lng, String address) {
                        if (succeed) {
                            // Page 0 is always requested here, so a refresh drops anything loaded
                            // before.
                            ShopHttp.shops(frag, 0, rows, state, lat, lng, new ResultDealCallback<List<ShopInfo>>(srl, TypeSRL.REFRESH) {
                                @Override
                                public void onSuccess(List<ShopInfo> list) {
                                    // The removal is reported before the clear, while the old size
                                    // is still known, and the new rows are then reported as
                                    // inserted from 0. For example, 25 old shops and 10 new ones
                                    // give a removal of 25 and an insertion of 10.
                                    adapter.notifyItemRangeRemoved(0, shops.size());
                                    shops.clear();
                                    shops.addAll(list);
                                    adapter.notifyItemRangeInserted(0, list.size());
                                }
                            });
                        } else {
                            // Without a location fix no request is sent, so the header is closed
                            // as failed here.
                            ToastUtils.show("定位失败，请重试");
                            srl.finishRefresh(false);
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loc.start(new LocCallback() {
                    @Override
                    public void onGetLocation(boolean succeed, double lat, double lng, String address) {
                        if (succeed) {
                            ShopHttp.shops(frag, PageUtils.next(shops.size(), rows), rows, state, lat, lng,
                                    new ResultDealCallback<List<ShopInfo>>(srl, TypeSRL.LOAD_MORD) {
                                        @Override
                                        public void onSuccess(List<ShopInfo> list) {
                                            // The old size is taken first so the insert starts
                                            // where the new rows land. With 10 shops loaded and 10
                                            // more arriving, rows 10 to 19 are reported.
                                            int start = shops.size();
                                            shops.addAll(list);
                                            adapter.notifyItemRangeInserted(start, list.size());
                                        }
                                    });
                        } else {
                            ToastUtils.show("定位失败，请重试");
                            srl.finishLoadMore(false);
                        }
                    }
                });
            }
        });

        // Triggers onRefresh, so the first page also waits for a location fix.
        srl.autoRefresh();
    }

    @Override
    protected void init4Listener() {
    }
}
