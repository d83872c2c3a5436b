// Replacement for MPAndroidChart's pie chart (not served by any registry here): written for this project from its callers.
package com.github.mikephil.charting.components;

/** The chart's description; this replacement never draws it, so only the switch exists. */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
