/*
 * Callback that receives the MapViewHelper once MapFragment has created it.
 */
package cn.syritra.map;

public interface MapInitListener {
    void onInitHelper(MapViewHelper helper);
}
