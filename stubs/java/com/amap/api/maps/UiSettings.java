// Stand-in for AMap's UiSettings: written for this project from its callers.
package com.amap.api.maps;

public final class UiSettings {
    /** Accepted: this map draws no buttons. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
