/*
 * Lets the user pick one CuisineBean through a PickerPop bound to a TextView, using the list that
 * LoginHttp.cuisineList returns. showWithNet loads the list and then opens the picker, while
 * onlyNetData only loads it so that onlyShow can open it later. cuisineList keeps the last loaded
 * list in the same order as the picker entries, so a picker index also indexes that list. This is
 * how getCurr and setIndex turn positions into beans and names into positions.
 */
package com.brilevel.fumes.ui.view.pop;

import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;

import com.brilevel.fumes.bean.CuisineBean;
import com.brilevel.fumes.http.LoginHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;

import java.util.List;

/**
 * 菜系 选择框
 */

public class CuisinePop {
    private TextView tv;
    private BaseActivity act;
    private final PickerPop pop;
    private List<CuisineBean> cuisineList;

    public CuisinePop(BaseActivity act, TextView tv) {
        this.act = act;
        this.tv = tv;
        pop = new PickerPop(act);
        pop.bindTextView(tv);
    }

    /**
     * Finds the first entry whose name equals cuisineName and moves the picker there. If nothing
     * is loaded yet or no name matches, the current selection is left as it is. cuisineName must
     * not be null.
     */
    public void setIndex(String cuisineName) {
        if (cuisineList != null && !cuisineList.isEmpty()) {
            for (int i = 0; i < cuisineList.size(); i++) {
                if (cuisineName.equals(cuisineList.get(i).getName())) {
                    pop.setIndex(i);
                    return;
                }
            }
        }
    }

    /**
     * Needs a list from a successful load first; otherwise cuisineList is null.
     */
    public CuisineBean getCurr() {
        int index = pop.getIndex();
        return cuisineList.get(index);
    }

    public void showWithNet() {
        LoginHttp.cuisineList(act, new ResultDealCallback<List<CuisineBean>>(act, true) {
            @Override
            public void onSuccess(List<CuisineBean> data) {
                cuisineList = data;

                // Names are copied in list order, so picker index i always refers to data.get(i).
                String[] cuisines = new String[data.size()];
                for (int i = 0; i < cuisines.length; i++) {
                    cuisines[i] = data.get(i).getName();
                }
                pop.setData(cuisines);
                pop.show(tv);
            }
        });
    }

    public void onlyShow() {
        pop.show(tv);
    }

    /**
     * Does the same as showWithNet but does not open the popup. showLoading is passed to the
     * callback as its second argument.
     */
    public void onlyNetData(boolean showLoading) {
        LoginHttp.cuisineList(act, new ResultDealCallback<List<CuisineBean>>(act, showLoading) {
            @Override
            public void onSuccess(List<CuisineBean> data) {
                cuisineList = data;

                String[] cuisines = new String[data.size()];
                for (int i = 0; i < cuisines.length; i++) {
                    cuisines[i] = data.get(i).getName();
                }
                pop.setData(cuisines);
            }
        });
    }

    public void dismiss() {
        pop.dismiss();
    }
}
