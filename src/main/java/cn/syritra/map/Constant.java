/*
 * Package-private holder for the sp key string naming the stored map camera.
 */
package cn.syritra.map;

final class Constant {

    //---------------------------------------------------------------------------------------------- sp key相关常量
    // map
    public static final String SP_KEY_MAP_CAMERA = "SP_KEY_MAP_CAMERA";
}
