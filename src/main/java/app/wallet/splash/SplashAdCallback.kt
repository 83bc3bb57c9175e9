/*
 * Decides what the splash screen does once an ad load ends. A failed load, a missing ad or an
 * unexpected channel goes straight to the main page. Channels 6 and 13 instead reveal the ad
 * container and render the ad into it, and the rendered ad's events then go to SplashAdListener.
 */
package app.wallet.splash

import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.SplashAdManager
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.SplashActivity
import com.iclicash.advlib.core.IMultiAdObject
import com.jk.core.qjpsped.BaseAdEntity

/**
 * 广告加载回调
 */
class SplashAdCallback(private val activity: SplashActivity) : SplashAdManager.Callback {

    override fun onLoadFailed(channelId: Int, message: String?) {
        // 加载失败时直接进入主页
        activity.navigateToMain()
    }

    override fun onAdLoaded(adEntity: BaseAdEntity?) {
        // A null entity and a null ad object are both treated as having no ad.
        if (adEntity == null || adEntity.adObject == null) {
            // 没有广告对象时直接进入主页
            activity.navigateToMain()
            return
        }

        when (adEntity.adChannel) {
            // The IMultiAdObject cast is made only for channels 6 and 13; an object of another
            // type on those channels would throw ClassCastException.
            6, 13 -> {
                // 显示广告容器
                val clOpenAd = activity.findViewById<ConstraintLayout>(id.cl_open_ad)
                // The container is made visible before showSplashView, so the ad is rendered into
                // a host that is already shown.
                clOpenAd.visibility = View.VISIBLE

                // 显示开屏广告
                (adEntity.adObject as IMultiAdObject).showSplashView(
                    activity.findViewById<RelativeLayout>(id.cpcSplash),
                    SplashAdListener(activity)
                )
            }

            else -> {
                // 不是预期的广告渠道，直接进入主页
                activity.navigateToMain()
            }
        }
    }
}
