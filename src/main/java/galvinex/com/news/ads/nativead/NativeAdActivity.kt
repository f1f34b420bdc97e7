package galvinex.com.news.ads.nativead

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import galvinex.com.news.ads.admob.AdmobN2InterstitialAd

/**
 * Shows the native ad that AdmobN2InterstitialAd loaded (its sharedAgent) full-screen, as an
 * interstitial; with none loaded it closes at once. Closing reports onClosed to the listener
 * given to show.
 */
class NativeAdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adView = AdmobN2InterstitialAd.sharedAgent?.display(this, 0)
        if (adView == null) {
            finish()
            return
        }
        setContentView(adView)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            AdmobN2InterstitialAd.sharedListener?.onClosed()
        }
    }
}
