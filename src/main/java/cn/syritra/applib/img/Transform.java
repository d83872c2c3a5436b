package cn.syritra.applib.img;

/**
 * 图片变换枚举
 */
public enum Transform {
    NO,//不变换
    CIRCLE,//圆形
    ROUNDED,//圆角
}
