package com.ss.berris.home

import android.content.res.ColorStateList
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iris.launcher.hack.R
import com.ss.berris.configs.ColorPreset

/**
 * Rows of the colour-template dialog: a swatch per preset (item type 0, [layoutRes]) and, last,
 * the custom entry (item type 1), which opens the dialog's colour picker instead of applying a
 * preset. Home passes the preset list twice; the rows are drawn from the first.
 */
class ColorPresetAdapter(data: List<ColorPreset>, layoutRes: Int, @Suppress("UNUSED_PARAMETER") presets: List<ColorPreset>) :
        BaseMultiItemQuickAdapter<ColorPreset, BaseViewHolder>(data) {

    init {
        // Presets use the caller's layout; the custom entry always uses its own.
        addItemType(0, layoutRes)
        addItemType(1, R.layout.layout_item_color_custom)
    }

    override fun convert(helper: BaseViewHolder, item: ColorPreset) {
        if (item.itemType == 1) {
            // A child click, so the list's item click (which applies a preset) is not run for it.
            helper.addOnClickListener(R.id.color_custom)
            helper.setOnClickListener(R.id.color_custom) {
                // The picker group is looked up from the root view; if none is found the click
                // does nothing.
                it.rootView.findViewById<View>(R.id.color_picker_group)?.visibility = View.VISIBLE
            }
        } else {
            // Only the preset's primary colour tints the swatch.
            helper.getView<View>(R.id.color).backgroundTintList = ColorStateList.valueOf(item.primary)
        }
    }
}
