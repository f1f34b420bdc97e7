/*
 * Drives a once-per-second clock tick and a battery broadcast receiver that feed overridable
 * hooks, so subclasses can show the time, date, battery and memory. onStart registers the receiver
 * and starts the tick chain. Each tick formats the current time, calls onDateChanged only when the
 * formatted date differs from the last one, calls onTimeUpdated, and reposts itself while
 * isAttached holds. onStop drops the pending tick and unregisters the receiver. Memory is pushed
 * once per start through refresh and again on each MemoryCleanedEvent delivered by EventBus, while
 * storage and memory percentages are computed each time they are read.
 */
package com.ss.arison.plugins

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.common.Logger
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

abstract class AbsStatusPlugin(context: Context, console: Console, group: ViewGroup?) :
    BasePlugin(context, console, group) {

    /**
     * Starts empty, so the first tick after creation always reports the date as changed.
     */
    private var lastDate = ""

    /**
     * The no-argument Handler binds to the looper of the creating thread, so every tick and hook
     * call runs on that thread.
     */
    private val handler = Handler()

    /**
     * Locale.ENGLISH keeps the digits and the layout fixed whatever the device locale is.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

    private fun updateStatus() {
        val date: Date = Date()
        val time = timeFormat.format(date)
        val strDate = dateFormat.format(date)

        if(strDate != lastDate){
            lastDate = strDate
            onDateChanged(strDate)
        }

        onTimeUpdated(time)

        // isAttached is checked when the tick runs, not when it is posted, so a stop inside the
        // one-second wait still ends the chain.
        handler.postDelayed({
            if (isAttached()){
                updateStatus()
            }
        }, 1000)
    }

    /**
     * called for time format: HH:mm:ss
     */
    open fun onTimeUpdated(time: String){

    }

    /**
     * called for date format: dd/MM/yyyy
     */
    open fun onDateChanged(time: String){

    }

    open fun onMemoryUpdated(percent: Int, withAnimation: Boolean){

    }

    open fun onBatteryLevel(level: Int, ){

    }

    open fun onChargeState(s: String){

    }

    private fun registerBatteryReceiver() {
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

        baseContext.registerReceiver(batteryReceiver, batteryFilter)
    }

    private fun startUpdates() {
        updateStatus()
    }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_BATTERY_CHANGED == action) {

                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

                // Example: a level of 3 with a scale of 5 gives 60, and a level of 45 with a scale
                // of 100 gives 45; toInt truncates any fraction.
                val percent = (level.toFloat() / scale * 100).toInt()
                onBatteryLevel(percent)

                val status: Int = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery counts as charging, so a plugged-in device at 100% still reports
                // a charging state.
                val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

                val chargePlug: Int = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                val usbCharge: Boolean = chargePlug == BatteryManager.BATTERY_PLUGGED_USB

                // Charging over USB gives CONNECTED, charging from any other plug gives CHARGING,
                // and not charging gives IDLE whatever the plug.
                val state = if (isCharging) if (usbCharge) "CONNECTED" else "CHARGING" else "IDLE"
                onChargeState(state)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The pending tick goes, so a later onStart runs a single chain again.
        handler.removeCallbacksAndMessages(null)
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second onStop in a row is absorbed here.
        try {
            baseContext.unregisterReceiver(batteryReceiver)
        } catch (ignored: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        // Registers again on every start, which pairs with the unregister in onStop.
        registerBatteryReceiver()
        startUpdates()
    }

    /**
     * The first memory update of each start; later ones come from MemoryCleanedEvent.
     */
    override fun refresh() {
        super.refresh()
        onMemoryUpdated(memoryPercent, true)
    }

    @Suppress("UNUSED")
    @Subscribe
    fun onMemoryCleanedEvent(event: MemoryCleanedEvent) {
        Logger.d("MemoryClean", "cleaned")
        val percent = memoryPercent
        // Example: 50 becomes 50 + max(4, 5) = 55, and 20 becomes 20 + max(4, 2) = 24, so the step
        // is always at least 4.
        val newPercent = percent + max(4, (percent * 0.1f).toInt())
        onMemoryUpdated(newPercent, true)
    }

    /**
     * Gives the percentage of external storage that is still free. It stays 0 when storage is not
     * mounted or the API level is below 18, where blockCountLong and availableBlocksLong are
     * missing.
     */
    val storagePercent: Int get() {
        var percent = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (isExternalStorageMounted()) {
                val path = Environment.getExternalStorageDirectory()
                val stat = StatFs(path.path)
                // Example: 250 available of 1000 total blocks gives 25.
                val totalBlocks: Long = stat.blockCountLong
                val availableBlocks: Long = stat.availableBlocksLong
                percent =  (100 * (availableBlocks.toFloat() / totalBlocks)).toInt()
            }
        }

        return percent

    }

    /**
     * Gives the percentage of RAM that is available, not used. Example: 1.5 GB free of 4 GB gives
     * 37. It stays -1 below API 16, where totalMem is missing.
     */
    val memoryPercent: Int get() {
        val activityManager = baseContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var percent = -1
        if (activityManager != null) {
            val memory = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memory)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                percent = (100 * (memory.availMem.toFloat() / memory.totalMem)).toInt()
            }
        }
        return percent
    }
}
