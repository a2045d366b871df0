/*
 * The app's own error codes, 1000 to 1003, which ExceptionEngine assigns to failures that have no
 * server code.
 */
package com.calvonex.sens8.exception;

public class ERROR {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网路错误
     */
    public static final int NETWORK_ERROR = 1002;
    /**
     * 协议出错
     */
    public static final int HTTP_ERROR = 1003;
}
