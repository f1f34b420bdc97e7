/*
 * Describes one row of a settings list: its view type, title resource, style, current value, a
 * callback taking an int and a string, and an enabled flag. The one-argument constructor builds a
 * plain item row. The six-argument constructor builds a colour-picker row that also carries
 * options. Type ids stay private and are read through the companion's getters.
 */
package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

class ConfigItem(private val type: Int, val titleRes: Int, val style: Int, var value: String, val lambda: (Int, String) -> Unit = { _, _ -> }, var enabled:Boolean = false): MultiItemEntity {
    override fun getItemType(): Int = type

    // Null unless the colour-picker constructor set it; other code can read it but not replace it.
    var options: Array<String>? = null
        private set
    val position: Int = 0

    constructor(titleRes: Int) : this(TYPE_ITEM, titleRes, 0, "")

    constructor(titleRes: Int, style: Int, value: String, options: Array<String>, lambda: (Int, String) -> Unit, enabled: Boolean) : this(TYPE_COLOR_PICKER, titleRes, style, value, lambda) {
        this.options = options
        this.enabled = enabled
    }

    fun getViewType(): Int {
        return type
    }

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_TOGGLE = 2
        private const val TYPE_SEEKBAR = 3
        private const val TYPE_COLOR_PICKER = 4
        private const val TYPE_ITEM = 10
        private const val TYPE_FOOTER = 11
        private const val TYPE_PREVIEW = 12

        fun getTypeSeekbar() = TYPE_SEEKBAR
        fun getTypeTitle() = TYPE_TITLE
        fun getTypeFooter() = TYPE_FOOTER
        fun getTypeItem() = TYPE_ITEM
        fun getTypeColorPicker() = TYPE_COLOR_PICKER
        fun getTypeToggle() = TYPE_TOGGLE
        fun getTypePreview() = TYPE_PREVIEW
    }
}
