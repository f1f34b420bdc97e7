// Stand-in for Google Mobile Ads SDK (old API): AdRequest, the targeting of an ad request (none
// is set by the app).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
