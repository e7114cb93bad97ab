package com.torvolio.app02.common.http;

/**
 * An error to show to the user. code is the server's Status for business errors, or one of the
 * ExceptionEngine codes for local failures.
 */
public class ApiException extends RuntimeException {
    public int code;

    public ApiException(String message) {
        this(0, message);
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
