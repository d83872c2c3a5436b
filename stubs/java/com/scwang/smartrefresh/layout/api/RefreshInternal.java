// Replacement for SmartRefreshLayout 1.x (not served by any registry here): written for this project from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header or footer: shown by the layout while a refresh / load-more runs. */
public interface RefreshInternal {
    View getView();

    void onStart();

    void onFinish(boolean success);
}
