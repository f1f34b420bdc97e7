// Stand-in for Facebook Audience Network SDK 6.x: AdOptionsView, the AdChoices slot of a native ad
// (empty: no ad is served).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
