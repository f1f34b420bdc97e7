/*
 * Declares an empty class with no members or companion values.
 */
package com.ss.berris.themes

class ThemeConstants {

}
