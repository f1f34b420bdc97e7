package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iris.launcher.hack.R
import com.ss.berris.home2.PlayStoreLauncher
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CampaignDialog(val activity: Activity, private val from: String,
                     val campaign: Campaign, val extras: Bundle? = null) : Dialog(activity,
    R.style.MGDialog) {

    init {
        setContentView(R.layout.dialog_campaign_card)
        findViewById<TextView>(R.id.promotion_title).text = campaign.title
        findViewById<TextView>(R.id.promotion_content).text = campaign.content

        // Only this exact banner value switches to the theme list; the list's callback dismisses
        // the dialog.
        if(campaign.banner == "aris://themes"){
            findViewById<View>(R.id.promotion_banner).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

            ThemeMarketView(activity, null, extras).bindCampaigns(findViewById<RecyclerView>(R.id.recyclerView), "campaign", false,
                    {
                        dismiss()
                    })

        }else {
            ThemeMarketView.tracker.loadBanner(activity, campaign.banner, findViewById<ImageView>(R.id.promotion_banner))
        }

        findViewById<TextView>(R.id.promotion_cta).text = campaign.cta
        findViewById<TextView>(R.id.promotion_cta).setOnClickListener {
            trackAction("click")
            internalConfigs.doNotShowCampaign(campaign.id)
            if(campaign.url.startsWith("dialog://")){
                ThemeMarketView.tracker.showCampaignDialog(activity, campaign, extras)
            }else {
                PlayStoreLauncher.openUrl(activity, campaign.url)
            }
            dismiss()
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            trackAction("dismiss")
            dismiss()
        }

    }

    private fun trackAction(action: String) {
        ThemeMarketView.tracker.trackCampaign(activity, campaign.id, from, action)
    }

    fun showAndTrack(): Boolean {

        // A failure to show is tracked as error and yields false; in that case the display time is
        // not updated and no subscriber is registered.
        try {
            show()

            trackAction("show")
            internalConfigs.updateCampaignLastDisplayTime(campaign.id)
            EventBus.getDefault().register(this)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            trackAction("error")
        }
        return false
    }


    /**
     * Defaults to a no-op; onUserLoggedIn passes each non-null logged-in user to it.
     */
    private var listener: (UserInfo) -> Unit = {}

    /**
     * This is initialized after the init block, so it is only touched from click callbacks that
     * run after construction, never from init itself.
     */
    val internalConfigs = InternalConfigs(activity)

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        event.user?.let {
            listener.invoke(it)
        }
    }
}
