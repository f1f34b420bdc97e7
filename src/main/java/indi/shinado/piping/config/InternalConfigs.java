package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.functionality.ITextureAris;

/**
 * The launcher's own settings (console style, colours, typeface, applied themes, campaign
 * counters), kept per package in SharedPreferences. Both constructors address the same store for
 * the app's own package.
 */
public class InternalConfigs {

    private final SharedPreferences prefs;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String packageName) {
        prefs = context.getSharedPreferences("internal_configs_" + packageName, Context.MODE_PRIVATE);
    }

    /**
     * True the first time a key is asked for; every later call returns false.
     */
    public boolean isFirstTimeUsing(String key) {
        boolean first = prefs.getBoolean("first_" + key, true);
        if (first) {
            prefs.edit().putBoolean("first_" + key, false).apply();
        }
        return first;
    }

    public void set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getNewThemes() {
        return prefs.getString("newThemes", "");
    }

    public void addNewThemes(String ids) {
        prefs.edit().putString("newThemes", getNewThemes() + ids).apply();
    }

    public void clearNewThemes() {
        prefs.edit().remove("newThemes").apply();
    }

    public void setHasNewThemes(String title) {
        prefs.edit().putString("hasNewThemes", title).apply();
    }

    public String getAppliedThemesIds() {
        return prefs.getString("appliedThemesIds", "");
    }

    public int getAppliedThemesCount() {
        return prefs.getInt("appliedThemesCount", 0);
    }

    public void applyTheme(int themeIndex) {
        prefs.edit().putString("appliedThemesIds", getAppliedThemesIds() + themeIndex + ";")
                .putInt("appliedThemesCount", getAppliedThemesCount() + 1).apply();
    }

    public void setTextSize(int size) {
        prefs.edit().putInt("textSize", size).apply();
    }

    public int getTextSize(int def) {
        return prefs.getInt("textSize", def);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        prefs.edit().putInt("color_" + type.name(), color).apply();
    }

    public int getTextColor(ITextureAris.ColorType type, int def) {
        return prefs.getInt("color_" + type.name(), def);
    }

    public void setTerminalTypeface(String typeface) {
        prefs.edit().putString("terminalTypeface", typeface).apply();
    }

    public String getTerminalTypeface(String def) {
        return prefs.getString("terminalTypeface", def);
    }

    public int getConsoleStyle() {
        return prefs.getInt("consoleStyle", 0);
    }

    public void setConsoleStyle(int style) {
        prefs.edit().putInt("consoleStyle", style).apply();
    }

    public void setConsoleWidgetId(int id) {
        prefs.edit().putInt("consoleWidgetId", id).apply();
    }

    public void setConsolePluginId(int id) {
        prefs.edit().putInt("consolePluginId", id).apply();
    }

    /**
     * Records one more display of a campaign, and when it happened.
     */
    public void updateCampaignLastDisplayTime(String id) {
        prefs.edit().putLong("campaign_time_" + id, System.currentTimeMillis())
                .putInt("campaign_times_" + id, getCampaignDisplayTimes(id) + 1).apply();
    }

    public long getCampaignLastDisplayTime(String id) {
        return prefs.getLong("campaign_time_" + id, 0L);
    }

    public int getCampaignDisplayTimes(String id) {
        return prefs.getInt("campaign_times_" + id, 0);
    }

    /**
     * Counts the campaign as displayed without end, so no display limit lets it through again.
     */
    public void doNotShowCampaign(String id) {
        prefs.edit().putInt("campaign_times_" + id, Integer.MAX_VALUE).apply();
    }
}
