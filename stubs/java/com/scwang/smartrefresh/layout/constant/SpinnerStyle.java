// Replacement for SmartRefreshLayout 1.x (not served by any registry here): written for this project from its callers.
package com.scwang.smartrefresh.layout.constant;

/** How the header moves; this replacement always shows it above the list. */
public enum SpinnerStyle {
    FixedBehind
}
