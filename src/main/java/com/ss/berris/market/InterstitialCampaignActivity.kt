/*
 * Full-screen counterpart of CampaignDialog. start packs a Campaign and a source name into the
 * intent, and onCreate rebuilds the same card from them. Showing the card tracks a show event and
 * stamps the display time. The call-to-action marks the campaign as not to show again before
 * following its url, while cancel just closes. Every exit path finishes the activity.
 */
package com.ss.berris.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ViewIds
import com.iris.launcher.hack.R
import com.ss.berris.home2.PlayStoreLauncher
import com.ss.berris.views.RobotoTextView
import com.ss.common.base.AppInit
import com.ss.common.base.BaseActivity
import indi.shinado.piping.config.InternalConfigs

class InterstitialCampaignActivity : BaseActivity() {

    /**
     * Kept so trackEvent can report the id; it stays null only when onCreate finishes early, in
     * which case "error" is reported.
     */
    private var currentCampaign: Campaign? = null
    private var source = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        AppInit.init(this);
        super.onCreate(savedInstanceState)

        // Without a campaign extra there is nothing to render, so the activity closes before
        // setting any layout.
        val campaign = intent.getSerializableExtra("campaign") as Campaign?

        if (campaign == null) {
            finish()
            return
        }

        currentCampaign = campaign
        source = intent.getStringExtra("from") ?: ""

        setContentView(R.layout.activity_interstitial_campaign)
        trackEvent("show")
        val internalConfigs = InternalConfigs(this)
        internalConfigs.updateCampaignLastDisplayTime(campaign.id)
        findViewById<RobotoTextView>(ViewIds.campaign_title).text = campaign.title
        findViewById<RobotoTextView>(ViewIds.campaign_content).text = campaign.content
        findViewById<RobotoTextView>(ViewIds.campaign_cta).text = campaign.cta

        if(campaign.banner.startsWith("aris://")){
            findViewById<ImageView>(ViewIds.campaign_banner).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE

            ThemeMarketView(this, null).bindCampaigns(findViewById<RecyclerView>(ViewIds.recyclerView), "campaign", false,
                    {
                        finish()
                    })

        }else{
            ThemeMarketView.tracker.loadBanner(this, campaign.banner, findViewById<ImageView>(ViewIds.campaign_banner))
        }

        findViewById<RobotoTextView>(ViewIds.campaign_cta).text = campaign.cta
        findViewById<RobotoTextView>(ViewIds.campaign_cta).setOnClickListener {
            trackEvent("click")
            internalConfigs.doNotShowCampaign(campaign.id)

            if(campaign.url.startsWith("dialog://")){
                ThemeMarketView.tracker.showCampaignDialog(this, campaign)
            }else {
                PlayStoreLauncher.openUrl(this, campaign.url)
            }
            finish()
        }

        findViewById<RobotoTextView>(ViewIds.campaign_cancel).setOnClickListener {
            trackEvent("dismiss")
            finish()
        }

    }

    private fun trackEvent(action: String) {
        ThemeMarketView.tracker.trackCampaign(this, currentCampaign?.id ?: "error", source, action)
    }

    companion object {
        /**
         * Campaign is Serializable, which lets it travel as an extra and be read back with
         * getSerializableExtra in onCreate.
         */
        fun start(context: Context, from: String, campaign: Campaign) {
            val i = Intent(context, InterstitialCampaignActivity::class.java)
            i.putExtra("campaign", campaign)
            i.putExtra("from", from)
            context.startActivity(i)
        }
    }
}
