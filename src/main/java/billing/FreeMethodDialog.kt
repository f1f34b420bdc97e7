/*
 * Shows one of two offers, chosen by type when the dialog is built. typeSetDefault opens the
 * home-app chooser or settings; any other value shows the earn-points offer with the user's points
 * and the remote-config target. Every way of closing ends in the dismiss listener, including the
 * close button, back and the action buttons. That listener hands the result to whatever was set
 * through setOnResultListener.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.view.View
import android.widget.TextView
import app.analytics.RemoteConfigManager
import com.iris.launcher.hack.R
import com.ss.berris.home2.HomeLauncher
import com.ss.berris.impl.PreferenceStore
import indi.shinado.piping.bridge.IConfigBridge

/**
 * A free way to what premium gives: setting this app as the home app, or earning points. The
 * result is GO_EARN_POINTS when the user chose to earn points, else NONE.
 */
class FreeMethodDialog(val activity: Activity, private val from: String, private val type: Int) :
        Dialog(activity, R.style.MGDialog) {

    /**
     * Stays NONE unless the earn-points action is tapped.
     */
    private var result = IConfigBridge.Status.NONE
    /**
     * Empty by default, so a dismiss before a listener is set reports nothing.
     */
    private var onResult: (IConfigBridge.Status) -> Unit = {}

    init {
        setContentView(R.layout.dialog_free_method)
        val title = findViewById<TextView>(R.id.free_method_title)
        val content = findViewById<TextView>(R.id.free_method_content)
        val action = findViewById<TextView>(R.id.btn_ok)

        if (type == typeSetDefault) {
            title.setText(R.string.free_method_set_default)
            content.setText(R.string.free_method_set_default_content)
            action.setText(R.string.free_method_set_default_action)
            action.setOnClickListener {
                Analytics.logEvent(activity, from, "set_default_click")
                try {
                    HomeLauncher(activity).launchHomeOrSettings()
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                dismiss()
            }
        } else {
            val points = PreferenceStore(activity).getPoints()
            val target = RemoteConfigManager().getInt(RemoteConfigManager.goldToPremium)
            title.setText(R.string.free_method_earn_points)
            // The string's format arguments take the current points first, then the target.
            content.text = activity.getString(R.string.free_method_earn_points_content, points, target)
            action.setText(R.string.free_method_earn_points_action)
            action.setOnClickListener {
                Analytics.logEvent(activity, from, "earn_points_click")
                result = IConfigBridge.Status.GO_EARN_POINTS
                dismiss()
            }
        }

        findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dismiss()
        }
        setOnDismissListener {
            // Runs on every dismiss, cancels included, so the caller always gets an outcome.
            onResult(result)
        }
    }

    fun setOnResultListener(listener: (IConfigBridge.Status) -> Unit) {
        onResult = listener
    }

    companion object {
        const val typeSetDefault = 1
        const val typeEarnPoints = 2
    }
}
