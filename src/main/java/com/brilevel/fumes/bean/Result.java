/*
 * Generic response envelope: result and errorCode ints, a message, and a payload of type T
 * returned by getData.
 */
package com.brilevel.fumes.bean;

/**
 * 接口返回结构
 */
public class Result<T> {

    private int result;
    private String message;
    private int errorCode;
    private T data;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }
}
