package com.ss.arison.plugins.imp.terminal2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The "/sys/process" screen: four status rows (battery, wifi, memory, storage), each a title and a
 * value, above a process table whose row 0 is the header.
 */
class LayoutTerminal2Layout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val batterytitle = text()
    val batteryvalue = text()
    val wifititle = text()
    val wifivalue = text()
    val memorytitle = text()
    val memoryvalue = text()
    val storagetitle = text()
    val storagevalue = text()

    private val processes = LinearLayout(context)

    init {
        orientation = VERTICAL
        addRow(this, batterytitle, batteryvalue)
        addRow(this, wifititle, wifivalue)
        addRow(this, memorytitle, memoryvalue)
        addRow(this, storagetitle, storagevalue)
        processes.orientation = VERTICAL
        addView(processes, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addProcess("PID", "NAME", "STATE", "MEM")
    }

    private fun text(): TextView = TextView(context).apply {
        typeface = Typeface.MONOSPACE
        textSize = 10f
        setTextColor(Color.parseColor("#CCCCCC"))
        setSingleLine()
    }

    private fun addRow(parent: LinearLayout, vararg cells: TextView) {
        val row = LinearLayout(context)
        for (cell in cells) row.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        parent.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Removes every process row, keeping the header.
     */
    fun clearProcesses() {
        processes.removeViews(1, processes.childCount - 1)
    }

    fun addProcess(pid: String, name: String, state: String, mem: String) {
        addRow(processes, *listOf(pid, name, state, mem).map { value -> text().also { it.text = value } }.toTypedArray())
    }

    /**
     * Sets the memory cell of a table row (1 is the first process).
     */
    fun updateProcessMemory(row: Int, mem: String) {
        ((processes.getChildAt(row) as LinearLayout).getChildAt(3) as TextView).text = mem
    }
}
