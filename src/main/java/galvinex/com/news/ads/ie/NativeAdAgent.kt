package galvinex.com.news.ads.ie

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.common.ads.AdAgentBase
import com.ss.common.ads.nativead.NativeAdCallback
import galvinex.com.news.R

/**
 * Native ad of the news feed: createView inflates a feed row (item_news_feed_ad) whose
 * NativeAdLayout holds the network's ad view, filled with the ad content row.
 * Subclasses name some steps differently (load or init, setCallback or setAdListener, getBody or
 * bodyText); each default calls the other name, so a subclass implements one of each.
 */
abstract class NativeAdAgent : AdAgentBase() {

    open fun load(context: Context, id: String) {
        init(context, id)
    }

    override fun init(context: Context, id: String) {
        load(context, id)
    }

    open fun setCallback(callback: AdAgentBase.NativeCallback?) {
        setListener(callback?.let {
            object : com.ss.common.ads.NativeAdAgent.Callback {
                override fun onLoaded(agent: com.ss.common.ads.NativeAdAgent) = it.onLoaded(this@NativeAdAgent)
                override fun onFailure(agent: com.ss.common.ads.NativeAdAgent, message: String?) = it.onFailure(this@NativeAdAgent, message)
            }
        })
    }

    open fun setAdListener(callback: NativeAdCallback?) {
        setCallback(callback?.let {
            object : AdAgentBase.NativeCallback {
                override fun onLoaded(adAgent: AdAgentBase?) = it.onLoaded(this@NativeAdAgent)
                override fun onFailure(adAgent: AdAgentBase?, message: String?) = it.onFailure(this@NativeAdAgent, message)
            }
        })
    }

    override fun setListener(listener: com.ss.common.ads.NativeAdAgent.Callback?) {
        setAdListener(listener)
    }

    abstract fun createView(context: Context?, position: Int): View

    override fun display(context: Context, index: Int): View? = createView(context, index)

    open val bodyText: String
        get() = getBody()

    override fun getBody(): String = bodyText

    abstract fun getCallToAction(): String

    override fun getCtaText(): String = getCallToAction()

    /** "" when the network gives no icon URL. */
    open fun getIconUrl(): String = ""

    /**
     * Inflates the ad content row (feed_item_* views, ad_choice) for the network's ad view; the
     * caller adds it there.
     */
    fun createContentView(context: Context, parent: ViewGroup, position: Int): View =
        LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad_content, parent, false)

    fun buildAdContent(context: Context, parent: ViewGroup, position: Int): View =
        createContentView(context, parent, position)
}
