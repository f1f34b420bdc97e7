// Stand-in for the colour picker library com.flask.colorpicker (OnColorChangedListener): the
// listener that ColorPickerView.addOnColorChangedListener adds; onColorChanged(selectedColor)
// receives each new ARGB colour while the user picks.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
