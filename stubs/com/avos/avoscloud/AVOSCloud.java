// Stand-in for LeanCloud's AVOSCloud. There is no LeanCloud server here: the records are kept on
// the device (LocalStore), so initialising only keeps the application context.
package com.avos.avoscloud;

import android.content.Context;

import com.ss.common.BaseApplication;

public class AVOSCloud {

    private static Context context;

    /** appId and appKey name a remote LeanCloud app; the local store has no use for them. */
    public static void initialize(Context ctx, String appId, String appKey) {
        context = ctx.getApplicationContext();
    }

    static Context getContext() {
        return context != null ? context : BaseApplication.getInstance();
    }
}
