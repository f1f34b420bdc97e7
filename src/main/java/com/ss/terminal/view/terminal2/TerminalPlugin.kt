/*
 * Builds a terminal-style status panel that shows battery, Wi-Fi, memory and storage bars above a
 * short process list, all written into one LayoutTerminal2Layout that createContentView places
 * inside an inflated container. onStart registers a receiver for battery and Wi-Fi state
 * broadcasts, fills the process list and reads memory and storage once; onStop unregisters the
 * receiver. Each row is a title such as "BAT [" followed by a colored bar from getBar, then a
 * dimmed value closed by "]". highlightTitle tints the first four characters of every title, and
 * the receiver rewrites the battery and Wi-Fi rows whenever a matching broadcast arrives while it
 * is registered.
 */
package com.ss.terminal.view.terminal2

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin
import com.ss.arison.plugins.imp.terminal2.LayoutTerminal2Layout
import com.ss.arison.plugins.imp.terminal2.ProcessUtils
import com.ss.arison.plugins.imp.terminal2.models.Status
import com.ss.common.util.MathUtils
import app.drawer.AppLayouts
import java.io.IOException
import java.util.Locale

class TerminalPlugin(context: Context, console: Console, viewGroup: ViewGroup?) : com.ss.arison.plugins.BasePlugin(context, console, viewGroup) {


    /**
     * A single view instance is shared by every refresh method and by the receiver.
     * createContentView adds it to the inflated root, so a second call would give it a second
     * parent, which Android rejects with an exception.
     */
    private val layout = LayoutTerminal2Layout(context, null)

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
    }

    override fun createContentView(container: ViewGroup?): View {
        // The layout is inflated with attachToRoot false, so the caller attaches the result. The
        // root must be a ViewGroup, or the cast on the next line throws.
        val content = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_terminal, container, false)
        (content as ViewGroup).addView(layout)
        return content
    }

    override fun getName(): String {
        return "/sys/process"
    }


    /**
     * Registered in onStart and unregistered in onStop, so the battery and Wi-Fi rows only change
     * between those two calls.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {




        private fun getWifiNetworkInfo(context: Context): NetworkInfo? {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_BATTERY_CHANGED == action) {
                val rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Battery level becomes a percentage of the reported scale: level 50 at scale 100
                // gives 50, drawn as 10 bars, five red and five yellow.
                val level = (rawLevel / scale.toFloat() * 100).toInt()
                layout.batterytitle.text = highlightTitle(TextUtils.concat("BAT [", getBar(level.toLong())))
                layout.batteryvalue.text = TextUtils.concat(dimValue(level.toString() + "%"), "]")
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION == action) {
                var text: String
                val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
                // Transitional states are grouped with their target: enabling shows ON, disabling
                // shows OFF, and any other state shows NA.
                text = when (wifiState) {
                    WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_DISABLING -> "WIFI[OFF"
                    WifiManager.WIFI_STATE_ENABLED, WifiManager.WIFI_STATE_ENABLING -> "WIFI[ON"
                    else -> "WIFI[NA"
                }
                // While Wi-Fi is connected, the row shows a signal bar and the method returns
                // early. Otherwise only the state text is shown, and the value is just the closing
                // bracket.
                val networkInfo = getWifiNetworkInfo(context)
                if (networkInfo != null && networkInfo.isConnected) {
                    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    if (wifiManager != null) {
                        val signal = wifiSignalLevel
                        layout.wifititle.text = highlightTitle(TextUtils.concat("WIFI[", getBar(wifiSignalLevel.toLong())))
                        layout.wifivalue.text = TextUtils.concat(dimValue("SIG $signal"), "]")
                        return
                    } else {
                        text = "WIFI[ON"
                    }
                }
                layout.wifititle.text = highlightTitle(text)
                layout.wifivalue.text = "]" // empty value
            }
        }
    }


    /**
     * Percent of external storage still free, not used: 25 of 100 blocks free gives 25. It is 0
     * when storage is unmounted or below API 18, and getBar shows 0 as "NA".
     */
    private fun getStoragePercent(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isStorageMounted) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val total = stat.blockCountLong
            val free = stat.availableBlocksLong
            return (100 * (free / total.toFloat())).toInt()
        }
        return 0
    }

    /**
     * Both storage readers check this first, so unmounted storage yields 0 or "NA" without
     * querying StatFs.
     */
    private val isStorageMounted: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Free bytes are available blocks times block size. For example, 3,000,000 blocks of 4096
     * bytes give 12,288,000,000 bytes, which formatBytes turns into "11GB".
     */
    private fun getFreeStorageText(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isStorageMounted) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            return formatBytes(availableBlocks * blockSize)
        }
        return "NA"
    }

    /**
     * Divides by 1024 up to three times using integer division, so fractions are dropped;
     * 1,500,000 bytes becomes 1464 KB, then "1MB". Commas then go in every three digits from the
     * right, and values under 1024 bytes get no suffix.
     */
    private fun formatBytes(bytes: Long): String {
        var size = bytes
        var suffix: String? = null
        if (size >= 1024) {
            suffix = "KB"
            size /= 1024
            if (size >= 1024) {
                suffix = "MB"
                size /= 1024
                if (size >= 1024) {
                    suffix = "GB"
                    size /= 1024
                }
            }
        }
        val resultBuffer = StringBuilder(java.lang.Long.toString(size))
        // For a four-digit value such as 1000, the offset starts at 1, one comma is inserted and
        // the result is "1,000"; values of three digits or fewer get no comma.
        var commaOffset = resultBuffer.length - 3
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',')
            commaOffset -= 3
        }
        if (suffix != null) resultBuffer.append(suffix)
        return resultBuffer.toString()
    }

    /**
     * One bar per 5 points, truncated, with a minimum of one, so anything from 1 to 9 gives a
     * single bar. 0 returns the text "NA" instead of a bar. Bars 1 to 5 are red, 6 to 10 yellow
     * and the rest green: 60 gives 12 bars, five red, five yellow and two green.
     */
    private fun getBar(value: Long): CharSequence {
        if (value == 0L) {
            return "NA"
        }
        var length = (value / 5f).toInt()
        if (length == 0) {
            length = 1
        }
        var bar = ""
        for (i in 0 until length) {
            bar += "|"
        }
        val spannableString = SpannableString(bar)
        if (length < 5) {
            spannableString.setSpan(ForegroundColorSpan(Color.RED), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }
        spannableString.setSpan(ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (length < 10) {
            spannableString.setSpan(ForegroundColorSpan(Color.YELLOW), 5, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }
        spannableString.setSpan(ForegroundColorSpan(Color.YELLOW), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.GREEN), 10, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Tints characters 0 to 4, the label part such as "BAT " or "WIFI". The title must be at least
     * four characters long, or setSpan throws.
     */
    private fun highlightTitle(title: CharSequence?): CharSequence {
        val spannableString = SpannableString(title)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#7BFBFD")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Greys the whole text. The title must not be null, because its length is read through !!.
     */
    private fun dimValue(title: CharSequence?): CharSequence {
        val spannableString = SpannableString(title)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, title!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Returns the title with its bar, and the free-memory text. The percent comes from whole
     * megabytes: 1536 MB free of 4096 MB gives 37, drawn as 7 bars. Below Jelly Bean the bar is
     * the "NA" text from getBar(0), but the free amount is still shown.
     */
    private fun getMemoryInfo(): Array<CharSequence> {
        val memoryInfo = arrayOf<CharSequence>("", "")
        val activityManager = baseContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val systemMemoryInfo = ActivityManager.MemoryInfo()
        if (activityManager != null) {
            activityManager.getMemoryInfo(systemMemoryInfo)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                val percent = (100 * ((systemMemoryInfo.availMem / 1048576).toInt().toFloat() / (systemMemoryInfo.totalMem / 1048576).toInt())).toInt()
                memoryInfo[0] = TextUtils.concat("MEM [", getBar(percent.toLong()))
                memoryInfo[1] = String.format(Locale.ENGLISH, "%d MB", systemMemoryInfo.availMem / 1048576)
            } else {
                memoryInfo[0] = TextUtils.concat("MEM [", getBar(0L))
                memoryInfo[1] = String.format(Locale.ENGLISH, "%d MB", systemMemoryInfo.availMem / 1048576)
            }
            return memoryInfo
        }
        // Fallback title when no ActivityManager is available; the value is left empty.
        return arrayOf("MEM [NA", "")
    }

    /**
     * The Wi-Fi RSSI is read only when the active network is Wi-Fi, and it is mapped to one of 100
     * levels, 0 to 99, so the bar never exceeds 19 bars. Any other network gives 0, which getBar
     * shows as "NA".
     */
    private val wifiSignalLevel: Int
        private get() {
            val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val manager = baseContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val network = connectivityManager.activeNetworkInfo
            if (network != null && network.type == ConnectivityManager.TYPE_WIFI) {
                val wifiInfo = manager.connectionInfo
                return WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
            }
            return 0
        }

    /**
     * Memory and storage are read once per call; the receiver never touches these rows, so they
     * only change when this runs again.
     */
    private fun refreshMemoryAndStorage() {
        val strings = getMemoryInfo()
        layout.memorytitle.text = highlightTitle(strings[0])
        layout.memoryvalue.text = TextUtils.concat(dimValue(strings[1]), "]")
        val percent = getStoragePercent()
        layout.storagetitle.text = highlightTitle(TextUtils.concat("ROM [", getBar(percent.toLong())))
        layout.storagevalue.text = TextUtils.concat(dimValue(getFreeStorageText()), "]")
    }

    /**
     * Clears the list, then adds up to five real processes. A process whose status read throws
     * IOException is skipped and doesn't count toward the five.
     */
    private fun refreshProcessList() {
        layout.clearProcesses()
        val processes = ProcessUtils.getRunningAppProcesses(baseContext)
        var count = 0
        for (process in processes) {
            val status: Status = try {
                process.status()
            } catch (e: IOException) {
                e.printStackTrace()
                continue
            }
            // Each row takes the Pid, Name, State and VmRSS fields from that process's status.
            layout.addProcess(status.getValue("Pid"), status.getValue("Name"), status.getValue("State"), status.getValue("VmRSS"))
            if (++count >= 5) {
                break
            }
        }

        // Placeholder entries with random memory sizes
        layout.addProcess("3102", "android.system", "R (running)", MathUtils.randomInt(1000000, 300000).toString() + " kB")
        layout.addProcess("2801", "android.phone", "I (idle)", MathUtils.randomInt(500000, 100000).toString() + " kB")
        layout.addProcess("3011", "system.wifi", "I (idle)", MathUtils.randomInt(1000000, 50000).toString() + " kB")
        layout.addProcess("3801", "aris.monitor", "R (running)", MathUtils.randomInt(1000000, 150000).toString() + " kB")
        layout.addProcess("1903", "system.bat", "R (running)", MathUtils.randomInt(1000000, 150000).toString() + " kB")
        layout.addProcess("2340", "user.cache", "I (idle)", MathUtils.randomInt(1000000, 150000).toString() + " kB")
        layout.addProcess("1034", "android.int", "R (running)", MathUtils.randomInt(1000000, 150000).toString() + " kB")
        layout.addProcess("2089", "sys.data", "R (running)", MathUtils.randomInt(1000000, 150000).toString() + " kB")
        layout.addProcess("2301", "sys.usr", "I (idle)", MathUtils.randomInt(1000000, 150000).toString() + " kB")
    }

    /**
     * The receiver is registered before the refreshes. Because the battery broadcast is sticky,
     * registering delivers the current battery state right away.
     */
    override fun onStart() {
        super.onStart()
        registerStatusReceiver()
        refreshProcessList()
        refreshMemoryAndStorage()
        updateProcessSizes()
    }

    private fun registerStatusReceiver() {
        val statusIntentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Both actions share one filter, so onReceive tells them apart by the intent action.
        statusIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        baseContext.registerReceiver(receiver, statusIntentFilter)
    }

    /**
     * Writes new random sizes for positions 1 to 5, in the same "kB" format the process list uses.
     */
    private fun updateProcessSizes() {
        layout.updateProcessMemory(1, MathUtils.randomInt(1000000, 300000).toString() + " kB")
        layout.updateProcessMemory(2, MathUtils.randomInt(500000, 100000).toString() + " kB")
        layout.updateProcessMemory(3, MathUtils.randomInt(1000000, 50000).toString() + " kB")
        layout.updateProcessMemory(4, MathUtils.randomInt(1000000, 150000).toString() + " kB")
        layout.updateProcessMemory(5, MathUtils.randomInt(1000000, 150000).toString() + " kB")
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver isn't registered, for
     * example if onStart never ran. That exception is caught and its stack trace printed.
     */
    override fun onStop() {
        super.onStop()
        try {
            baseContext.unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
