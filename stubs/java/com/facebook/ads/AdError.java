// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

/**
 * Error reported to a listener when a load fails.
 */
public class AdError {
    /**
     * The code this stand-in reports when the placement id is empty or null.
     */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
