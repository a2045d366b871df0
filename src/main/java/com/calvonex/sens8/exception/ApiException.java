package com.calvonex.sens8.exception;

/**
 * Network, parse or server-reported failure, carrying an ERROR code or the server's code.
 */

public class ApiException extends BaseException {

    public ApiException(Throwable cause, int code) {
        super(cause, code);
    }
}
