// Stand-in for the DisplayUtil helper imported from com.chad.library.adapter.base.util:
// converts density-independent pixels to pixels for the screen of the given Context.
package com.chad.library.adapter.base.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
