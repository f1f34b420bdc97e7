// Stand-in for Facebook Audience Network SDK 6.x: AdError, why an ad did not load.
package com.facebook.ads;

public class AdError {
    /** Code and message of the error the network gives when it has no ad to serve. */
    static final int NO_FILL_ERROR_CODE = 1001;
    static final String NO_FILL_MESSAGE = "No fill";

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
