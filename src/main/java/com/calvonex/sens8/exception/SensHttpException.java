/*
 * Unchecked carrier of an HTTP status code, which ExceptionEngine converts.
 */
package com.calvonex.sens8.exception;

public class SensHttpException extends RuntimeException {
    public int code;
    public String message;
}
