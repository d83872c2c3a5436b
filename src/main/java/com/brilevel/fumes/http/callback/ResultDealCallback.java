/*
 * Hands the data of a Result that dealResult accepts to the subclass's onSuccess, then ends the
 * SmartRefreshLayout's refresh or load-more with the outcome.
 */
package com.brilevel.fumes.http.callback;

import android.support.annotation.CallSuper;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.ViewUtils;

import com.brilevel.fumes.bean.Result;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ResultDealCallback<T> extends ResultCallback<T> {
    private BaseActivity act;

    public ResultDealCallback(BaseActivity act, boolean isContainDialog) {
        // The dialog constructor passes null when no dialog is wanted, but still keeps act for
        // dealResult.
        super(isContainDialog ? act : null);
        this.act = act;
    }

    private SmartRefreshLayout srl;
    private boolean isRefreshOrMore;

    public ResultDealCallback(SmartRefreshLayout srl, TypeSRL isRefreshOrMore) {
        super(srl, isRefreshOrMore);
        this.act = ViewUtils.getAct(srl);
        this.srl = srl;
        // True only for REFRESH, so any other value makes onNext finish load-more instead.
        this.isRefreshOrMore = isRefreshOrMore == TypeSRL.REFRESH;
    }

    @CallSuper
    @Override
    public void onNext(Result<T> result) {
        if (dealResult(act, result)) {
            onSuccess(result.getData());
            // onSuccess runs before the layout is finished, and srl stays null with the dialog
            // constructor, so no layout is touched.
            if (srl != null) if (isRefreshOrMore) srl.finishRefresh(true);
            else srl.finishLoadMore(true);
        } else {
            if (srl != null) if (isRefreshOrMore) srl.finishRefresh(false);
            else srl.finishLoadMore(false);
        }
    }

    public abstract void onSuccess(T obj);
}
