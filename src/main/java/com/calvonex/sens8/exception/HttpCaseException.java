/*
 * BaseException that ExceptionEngine builds from a SensHttpException, keeping its HTTP status as
 * the code.
 */
package com.calvonex.sens8.exception;

/**
 * http or server exception
 */

public class HttpCaseException extends BaseException {


    public HttpCaseException(int code) {
        super(code);
    }

    public HttpCaseException(Throwable cause, int code) {
        super(cause, code);
    }
}
