// Stand-in for the MoPub SDK 5.16-5.17: MoPubErrorCode, why an ad did not load or show.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(1),
    AD_NOT_AVAILABLE(2);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
