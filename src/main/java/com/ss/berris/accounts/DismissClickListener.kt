/*
 * Click listener that dismisses its dialog, whichever view is clicked.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
	override fun onClick(v: View?) {
		dialog.dismiss()
	}
}
