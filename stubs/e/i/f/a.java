// Stand-in for an obfuscated library helper, kept under the name the app calls (e.i.f.a.n):
// the colour with its alpha replaced, as androidx ColorUtils.setAlphaComponent does.
package e.i.f;

import androidx.core.graphics.ColorUtils;

public class a {

    public static int n(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
