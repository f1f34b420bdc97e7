package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.iris.launcher.hack.R
import com.ss.common.Logger

/**
 * Base of the tutorial and style dialogs: a themed dialog whose subclass sets its content, then
 * calls finishSetup to wire the footer's close button and show it. [from] names the dialog in
 * logs and analytics.
 */
abstract class BaseDialog(
        val activity: Activity, val from: String,
        cancelable: Boolean, themeResId: Int,
        private val closable: Boolean) : Dialog(activity, themeResId) {

    init {
        // A dialog that is not cancelable ignores the back key and outside touches.
        setCancelable(cancelable)
    }

    /** The footer bar under the content, hidden until a subclass asks for it. */
    fun setFooterVisible(visible: Boolean) {
        // The safe call leaves a layout without a footer as it is.
        findViewById<View>(R.id.dialog_footer)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The footer's close button. */
    fun setButtonsVisible(visible: Boolean) {
        findViewById<View>(R.id.btn_dismiss)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Closing goes through onBackPressed first, so a subclass can undo its preview, and then
     * dismisses.
     */
    fun finishSetup() {
        if (closable) {
            // dismiss also runs when the dialog is not cancelable, where onBackPressed alone would
            // leave it open.
            findViewById<View>(R.id.btn_dismiss)?.setOnClickListener {
                onBackPressed()
                dismiss()
            }
        } else {
            // A dialog that is not closable has no close button and closes only by back, when
            // cancelable.
            setButtonsVisible(false)
        }
        // Shown last, after the subclass has set its content.
        show()
    }

    /**
     * Empty by default; a subclass overrides it to apply its choice.
     */
    open fun onApply() {
    }

    fun logMessage(msg: String) {
        Logger.d(from, msg)
    }
}
