/*
 * Builds the settings list from InternalConfigs. rows turns each setting into a ConfigItem of one
 * of three kinds: a title, a dialog row or a colour row. A dialog row's click opens its dialog,
 * and every row is rebuilt when that dialog closes. A colour row's swatch writes the colour at
 * once and posts ColorChangedEvent. The adapter maps the three item types to layouts and binds
 * their values, and bindColors draws the current colour plus one swatch per preset.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawer.ColorChangedEvent
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iris.launcher.hack.R
import com.ss.aris.ThemeSettings
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.ConfigBundleBuilder
import com.ss.berris.style.ColorTutorialDialog
import com.ss.berris.style.ConsoleStyleSettings
import com.ss.berris.style.FontSettings
import com.ss.berris.style.TextSizeSettings
import com.ss.common.base.BaseFragment
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

/**
 * The settings screen: the style settings kept in InternalConfigs, one row each. Console style,
 * typeface, text size and the free colour open their dialogs; a colour row saves the tapped
 * preset colour and posts it like the colour dialogs do.
 */
class ConfigurationFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before rows is first called; every row reads it, so rows must not
     * be built any earlier.
     */
    private lateinit var configs: InternalConfigs
    /**
     * Supplies the fallback typeface and colours when the configs hold none.
     */
    private val defaults = ThemeSettings()

    /**
     * Created with no data; onCreateView fills it through setNewData.
     */
    private val adapter = object : BaseMultiItemQuickAdapter<ConfigItem, BaseViewHolder>(null) {
        init {
            addItemType(ConfigItem.getTypeTitle(), R.layout.item_config_title)
            addItemType(ConfigItem.getTypeItem(), R.layout.item_config_item)
            addItemType(ConfigItem.getTypeColorPicker(), R.layout.item_config_color)
        }

        override fun convert(helper: BaseViewHolder, item: ConfigItem) {
            // Every item type shows its title, and title rows show nothing else.
            helper.setText(R.id.config_title, item.titleRes)
            when (item.itemType) {
                ConfigItem.getTypeItem() -> {
                    helper.setText(R.id.config_value, item.value)
                    // The click passes the row's position and the value it shows; dialog rows
                    // ignore both.
                    helper.itemView.setOnClickListener { item.lambda(helper.adapterPosition, item.value) }
                }
                ConfigItem.getTypeColorPicker() -> bindColors(helper, item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The package argument picks whose configs are read and written; without one, this app's
        // own package is used.
        configs = InternalConfigs(context, arguments?.getString(ConfigBundleBuilder.KEY_PACKAGE) ?: context.packageName)
        val rv = inflater.inflate(R.layout.fragment_configuration, container, false) as RecyclerView
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        adapter.setNewData(rows())
        return rv
    }

    private fun rows(): List<ConfigItem> {
        val styles = resources.getStringArray(R.array.config_console_styles)
        // Only presets of item type 0 become swatches, each primary colour is written as hex, and
        // the same options serve all three colour rows.
        val options = ColorPresets.presets().filter { it.itemType == 0 }.map { hex(it.primary) }.toTypedArray()
        // This order sets the screen: the console title, three dialog rows, the colours title,
        // three colour rows, then the free colour row. consoleStyle indexes the styles array, and
        // an index outside it shows an empty value instead of throwing. The text size falls back
        // to 11.
        return listOf(
                ConfigItem(ConfigItem.getTypeTitle(), R.string.config_console, 0, ""),
                item(R.string.title_config_console, styles.getOrElse(configs.consoleStyle) { "" }) { ConsoleStyleSettings(it, false).apply { show(false) } },
                item(R.string.config_typeface, configs.getTerminalTypeface(defaults.typeface)) { FontSettings(it, false).apply { show(false) } },
                item(R.string.config_text_size, configs.getTextSize(11).toString()) { TextSizeSettings(it, false).apply { show(false) } },
                ConfigItem(ConfigItem.getTypeTitle(), R.string.config_colors, 0, ""),
                colorRow(R.string.config_color_base, ITextureAris.ColorType.BASE, defaults.primaryColor, options),
                colorRow(R.string.config_color_theme, ITextureAris.ColorType.THEME, defaults.secondaryColor, options),
                colorRow(R.string.config_color_pipe, ITextureAris.ColorType.PIPE, defaults.tertiaryColor, options),
                item(R.string.config_color_free, "") {
                    // The free colour dialog starts from the theme colour. Its callback is empty,
                    // so the list refreshes only through the dismiss listener that item sets.
                    ColorTutorialDialog(it, configs.getTextColor(ITextureAris.ColorType.THEME, defaults.secondaryColor)).apply { show(false) {} }
                }
        )
    }

    /** A row that opens a dialog; the rows are read again once it closes. */
    private fun item(titleRes: Int, value: String, open: (android.app.Activity) -> Dialog) =
            ConfigItem(ConfigItem.getTypeItem(), titleRes, 0, value, { _, _ ->
                open(requireActivity()).setOnDismissListener { adapter.setNewData(rows()) }
            })

    /**
     * The row's value is the stored colour in hex, which bindColors later draws as the indicator.
     */
    private fun colorRow(titleRes: Int, type: ITextureAris.ColorType, def: Int, options: Array<String>) =
            ConfigItem(titleRes, type.ordinal, hex(configs.getTextColor(type, def)), options, { _, value ->
                val color = Color.parseColor(value)
                // The colour is saved before the event is posted, so a listener that reads the
                // configs on the event already sees the new colour.
                configs.setTextColor(type, color)
                EventBus.getDefault().post(ColorChangedEvent(type, color))
            }, true)

    private fun bindColors(helper: BaseViewHolder, item: ConfigItem) {
        // The indicator tint comes from item.value, which a swatch click replaces before the row
        // is rebound.
        helper.getView<View>(R.id.color_indicator).backgroundTintList = ColorStateList.valueOf(Color.parseColor(item.value))
        val group = helper.getView<LinearLayout>(R.id.config_group)
        // Cleared first, because a recycled view still holds the swatches of an earlier binding.
        group.removeAllViews()
        item.options?.forEachIndexed { index, option ->
            val swatch = View(group.context)
            swatch.setBackgroundResource(R.drawable.config_swatch)
            swatch.backgroundTintList = ColorStateList.valueOf(Color.parseColor(option))
            // A click stores the option in the item, saves and posts it through lambda, then
            // rebinds only this row so the indicator shows the new colour.
            swatch.setOnClickListener {
                item.value = option
                item.lambda(index, option)
                adapter.notifyItemChanged(helper.adapterPosition)
            }
            // Zero width with weight 1 shares the row's width equally among all swatches; the
            // margins of 4 are in pixels.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            params.setMargins(4, 0, 4, 0)
            group.addView(swatch, params)
        }
    }

    /**
     * Eight hex digits keep the alpha: opaque red gives #FFFF0000, which Color.parseColor reads
     * back to the same int.
     */
    private fun hex(color: Int) = String.format("#%08X", color)
}
