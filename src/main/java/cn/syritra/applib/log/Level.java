package cn.syritra.applib.log;

/**
 * 用于声明日志的级别
 */
public enum Level {
    /**
     * D:debug
     * I:info
     * W:warn
     * E:error
     */
    D, I, W, E
}
