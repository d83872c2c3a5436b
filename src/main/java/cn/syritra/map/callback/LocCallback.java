/*
 * Single callback reporting whether a location lookup succeeded, with coordinates and address.
 */
package cn.syritra.map.callback;

public interface LocCallback {
    void onGetLocation(boolean success, double lat, double lon, String addr);
}
