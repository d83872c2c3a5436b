// Replacement for SmartRefreshLayout 1.x (not served by any registry here): written for this project from its callers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

/** A text line, hidden while idle, showing the working text until onFinish, then the result for a moment. */
public abstract class InternalClassics extends TextView implements RefreshInternal {
    private final String working, done, failed;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    protected InternalClassics(Context context, String working, String done, String failed) {
        super(context);
        this.working = working;
        this.done = done;
        this.failed = failed;
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStart() {
        removeCallbacks(hide);
        setText(working);
        setVisibility(VISIBLE);
    }

    @Override
    public void onFinish(boolean success) {
        setText(success ? done : failed);
        postDelayed(hide, 500);
    }
}
