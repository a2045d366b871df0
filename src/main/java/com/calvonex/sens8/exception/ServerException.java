package com.calvonex.sens8.exception;

/**
 * ExceptionEngine reads code and message from these fields. getMessage() does not return them.
 */
public class ServerException extends RuntimeException {

    public int code;
    // Base64-encoded message from the server
    public String message;
}
