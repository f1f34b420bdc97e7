/*
 * Holds the three colours of one preset and reports its view type to multi-type list adapters.
 */
package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

class ColorPreset(val primary: Int, val secondary: Int, val tertiary: Int, unused: Int, private val viewType: Int = 0) : MultiItemEntity {
    override fun getItemType() = viewType
}
