/*
 * Checked exception that marks a cancelled request and wraps the underlying cause.
 */
package cn.syritra.applib.http.exception;

/**
 * 请求被取消
 */
public class LibHttpCancelException extends Exception {
    public LibHttpCancelException(Throwable cause) {
        super(cause);
    }
}
