// Stand-in for the MoPub SDK 5.16-5.17 (native-static): AdapterHelper, which renders a native ad
// into a view for a list. Without an ad it gives an empty view.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    private final Context context;

    /**
     * start and interval are ignored here.
     */
    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /** No ad is ever served here, so every ad view is an empty view. */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        return new View(context);
    }
}
