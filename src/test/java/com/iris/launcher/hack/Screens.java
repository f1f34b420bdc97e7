/*
 * Renders a window's decor view into an ARGB bitmap of the view's current size and writes it as a
 * PNG under target/screenshots, returning the absolute file. The Activity overload passes on its
 * window. The caller picks the name, and an existing file of that name is overwritten.
 */
package com.iris.launcher.hack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's or a dialog's window into a PNG (the test class needs @GraphicsMode(NATIVE)). */
public final class Screens {
    public static File save(Activity activity, String name) throws IOException {
        return save(activity.getWindow(), name);
    }

    public static File save(Window window, String name) throws IOException {
        View decor = window.getDecorView();
        // A view not yet laid out has zero width or height, and createBitmap rejects that size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private Screens() {}
}
