/*
 * Exception with a numeric code and an optional display message. getMessage returns that message
 * when it is set and non-empty; otherwise it returns the standard one, which for the cause
 * constructor is the cause's toString.
 */
package com.calvonex.sens8.exception;

import android.text.TextUtils;

/**
 * http or server exception
 */

public class BaseException extends Exception {

    public int code;
    public String message;


    public BaseException(int code) {
        this.code = code;
    }

    public BaseException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return super.getMessage();
    }
}
