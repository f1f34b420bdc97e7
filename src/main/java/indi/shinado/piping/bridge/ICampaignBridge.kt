package indi.shinado.piping.bridge

import android.view.View
import android.view.ViewGroup

/**
 * What the launcher offers for showing campaigns inside other views.
 */
interface ICampaignBridge {
    fun displayCampaign(parent: ViewGroup, key: String, from: String,
                        onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit)

    fun displayThemes(from: String, view: View, then: () -> Unit)
}
