package com.ss.aris.open.console.functionality;

/**
 * The console's texture: the parts of its text that take their own colour.
 */
public interface ITextureAris {

    enum ColorType {
        /**
         * TERMINAL_BAR and TERMINAL_BACKGROUND colour the terminal style's bar and panel, not
         * text.
         */
        BASE, APP, CONTACT, PIPE, THEME, TERMINAL_BAR, TERMINAL_BACKGROUND
    }
}
