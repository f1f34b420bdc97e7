/*
 * Builds and shows a styled progress dialog, then fills its title and content text views before
 * returning it to the caller, who is responsible for dismissing it.
 */
package com.ss.berris.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.iris.launcher.hack.R

class ProgressDialogs {

    companion object DialogFactory {
        fun createProgressDialog(context: Context, title: String, content: String): Dialog {
            val dialog = Dialog(context, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_progress)
            dialog.show()

            // The views are looked up only after setContentView and show, so the title and content
            // text views are already available.
            dialog.findViewById<TextView>(R.id.progress_title).text = title
            dialog.findViewById<TextView>(R.id.progress_content).text = content

            return dialog
        }
    }
}
