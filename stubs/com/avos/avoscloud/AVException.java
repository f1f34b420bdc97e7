// Stand-in for LeanCloud's AVException: the error a failed save or find reports.
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(String message, Throwable cause) {
        super(message, cause);
    }
}
