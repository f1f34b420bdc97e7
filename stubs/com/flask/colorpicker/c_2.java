// Stand-in for the colour picker library com.flask.colorpicker, under the obfuscated name the app
// calls: the listener that ColorPickerView.a(c_2) adds; a(color) receives each picked ARGB colour.
package com.flask.colorpicker;

public interface c_2 {
    void a(int color);
}
