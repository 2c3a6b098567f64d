/*
 * Unchecked exception carrying a message; the int constructor turns a code into text via
 * getApiExceptionMessage, which returns "data error" for every code, WRONG_DATA and EMPTY_DATA
 * included.
 */
package com.nortevan.rainbow2c.net;

/**
 * Api异常
 */
public class ApiException extends RuntimeException {
    //判断是不是错误数据问题
    public static final int WRONG_DATA = 1;
    //判断是不是空数据
    public static final int EMPTY_DATA = 2;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(int code) {
        this(getApiExceptionMessage(code));
    }

    private static String getApiExceptionMessage(int code) {
        String message = "data error";
        switch (code) {

        }
        return message;
    }
}
