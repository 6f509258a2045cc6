package com.huawei.android.util;

/**
 * Stand-in for the device platform's NoExtAPIException: thrown by an extension API that the
 * device does not have.
 */
public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException(String message) {
        super(message);
    }
}
