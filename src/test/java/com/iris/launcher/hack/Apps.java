/*
 * Registers installed apps with Robolectric's package manager so that code listing launchable apps
 * finds them. install records the package, then adds an activity named pkg + ".Main" with the same
 * label, exported and given a MAIN/LAUNCHER intent filter, which is what a query for launcher
 * activities matches. installSome calls install for five fixed packages.
 */
package com.iris.launcher.hack;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/** Installs launchable apps into Robolectric's package manager, as a phone has them. */
public final class Apps {
    public static void install(Context context, String pkg, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        // The label goes on the activity as well as the app, so it holds whichever of the two a
        // resolved launcher entry is read from.
        activity.nonLocalizedLabel = label;
        // Exported so the launcher, another package, may start it.
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** A few apps, as on a phone. */
    public static void installSome(Context context) {
        install(context, "com.example.maps", "Maps");
        install(context, "com.example.camera", "Camera");
        install(context, "com.example.browser", "Browser");
        install(context, "com.example.zoom", "Zoom");
        install(context, "com.example.clock", "Clock");
    }

    private Apps() {}
}
