// Replacement for OkGo 3's HttpException: written for this project; the failure an HTTP error status gives.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
    }

    public int code() { return code; }
}
