// Replacement for MPAndroidChart's pie chart (not served by any registry here): written for this project from its callers.
package com.github.mikephil.charting.components;

/** The chart's legend; this replacement never draws it, so only the switch exists. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
