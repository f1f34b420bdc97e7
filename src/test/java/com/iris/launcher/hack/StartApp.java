package com.iris.launcher.hack;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does when the user presses Home: resolves the HOME activity from the manifest,
 * runs it through its lifecycle and saves a picture of the screen. Like a phone, the package manager first
 * gets a few launchable apps. Run with: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Apps.installSome(app);
        // setPackage limits resolution to this app's own HOME activity, excluding any other
        // installed one.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        // resolveActivity returns null when this package declares no HOME activity.
        ResolveInfo info = app.getPackageManager().resolveActivity(home, 0);
        // The class comes from the manifest, so this follows whichever activity is declared HOME.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, home).setup().get();
        File png = Screens.save(activity, "start");
        System.out.println("STARTED " + cls.getName() + " -> screenshot: " + png);
    }
}
