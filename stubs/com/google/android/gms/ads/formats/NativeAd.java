// Stand-in for Google Mobile Ads SDK (old API): formats.NativeAd, here only for its Image asset
// (an image given by URI).
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
