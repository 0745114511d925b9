package com.welrovel.loisto.exceptions;

/**
 * A failed call to the app's server: the HTTP status (or 804 for an unknown host, 0 when there is
 * none) and a message.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }
}
