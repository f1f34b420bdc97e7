/*
 * Contract pairing a display name with the ImageView that shows its icon.
 */
package com.ss.berris;

import android.widget.ImageView;

public interface NamedIcon {
    String getName();

    ImageView getIcon();

}
