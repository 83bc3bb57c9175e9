/*
 * Builds an AdRequest for either a feed or a splash ad and starts it by calling a static proxy
 * method found by reflection. The call is passed an error listener that relays failures to
 * notifyError. Both paths first require an app id and name in AppConfig and initialise AppHolder.
 * Both stop with error 1000 when SwitchChecker reports requests disabled. Feed requests use the
 * view size and a clamped count; splash requests use a fixed 1080 by 1920 size and one ad.
 */
package app.ad.channel;

import android.content.Context;
import android.text.TextUtils;

import ad.channel.AdChannelLoader;
import ad.channel.AdLoadListener;

import app.download.api.AdErrorCallback;
import app.download.api.AdRequest;
import app.download.api.FeedErrorCallback;
import app.download.api.common.ErrorListener;
import app.download.api.util.AppConfig;
import app.download.api.util.AppHolder;
import app.download.api.util.SwitchChecker;

import app.util.AdLogger;
import app.util.log.ReflectUtils;
import app.util.net.NetworkUtils;

import com.jk.core.qjpsped.AdChannelBean;

import java.lang.reflect.Method;

/**
 * 穿山甲广告加载类（信息流 / 开屏）
 */
public class TtNativeChannel extends AdChannelLoader {

    public TtNativeChannel(Context context, AdChannelBean channelBean) {
        super(context, channelBean);
    }

    @Override
    public void load(AdLoadListener listener) {
        this.listener = listener;
        // The timeout is scheduled before any check, so it stays pending even when a missing app
        // id or name throws below.
        handler.postDelayed(timeoutTask, 1000);

        // 值为 1 时走开屏广告，否则走信息流广告
        if (timeoutMillis != 1) {
            final Context context = this.context;
            AppConfig config = AppConfig.getInstance();
            // These checks throw to the caller of load rather than reporting through notifyError.
            if (TextUtils.isEmpty(config.appId))
                throw new IllegalArgumentException("appid不能为空");
            if (TextUtils.isEmpty(config.appName))
                throw new IllegalArgumentException("name不能为空");
            final int ACTION_TYPE_FEED = 2;
            AppHolder.init();
            String codeId = channelBean.getDspPositionCode();
            // Unset sizes fall back to 640 by 320 here, unlike IclicashChannel's 640 by 360.
            int width = this.width;
            if (width <= 0) width = 640;
            int height = this.height;
            if (height <= 0) height = 320;
            int adCount = channelBean.getRequests();
            // The count is clamped to the range 1 to 20 with a log line on each clamp; a bean
            // asking for 0 ads sends 1, and 35 sends 20.
            if (adCount <= 0) {
                AdLogger.info("TT_AD_SDK", "setAdCount: " + "adCount must greater than 0 ");
                adCount = 1;
            }
            if (adCount > 20) {
                AdLogger.info("TT_AD_SDK", "setAdCount: adCount must less than or equal to 20 ");
                adCount = 20;
            }

            // Feed width and height are sent as given, without the density conversion
            // IclicashChannel applies.
            AdRequest request = new AdRequest(null);
            request.positionId = codeId;
            request.count = adCount;
            request.expressRender = true;
            request.width = width;
            request.height = height;
            request.expectWidth = width;
            request.expectHeight = height;
            request.extra = "";
            request.orientation = 0;
            request.mediaExtra = null;
            request.userId = "defaultUser";
            // Feed requests use adType 2, and nativeType stays 0 so the check below passes.
            request.adType = ACTION_TYPE_FEED;
            request.nativeType = 0;
            request.supportDeepLink = true;
            request.extraData = null;
            request.flags = 0;
            request.tag = null;
            request.callbackExtra = null;
            request.sceneId = null;
            request.channelId = null;

            boolean isError = false;
            ErrorListener errorListener = new TtFeedErrorListener(this);
            // When the switch is off the error is reported at once through the listener and the
            // loop below is skipped, so no request is sent.
            if (!SwitchChecker.isEnabled()) {
                errorListener.onError(1000, "广告请求开关已关闭,请联系穿山甲管理员");
                isError = true;
            }
            // The single-pass do-while only gives break a way out; its body runs at most once.
            do {
                if (isError)
                    break;
                // These conditions always hold here, since width and height fall back to positive
                // defaults and nativeType is set to 0 above.
                NetworkUtils.require(request.width > 0, "必须设置图片素材尺寸");
                NetworkUtils.require(request.height > 0, "必须设置图片素材尺寸");
                NetworkUtils.require(request.nativeType == 0, "请求非原生广告的类型，请勿调用setNativeAdType()方法");

                try {
                    // The feed loader is looked up by class and method name at run time. If it is
                    // not found, nothing is sent and no error is reported. Any exception from
                    // lookup or invoke is only logged, leaving the timeout pending.
                    Method method = ReflectUtils.findMethod("com.bykv.vk.openvk.TTC5Proxy", "loadFeed", Context.class, AdRequest.class, FeedErrorCallback.class);
                    if (method != null) {
                        method.invoke(null, context, request, errorListener);
                    }
                } catch (Throwable e) {
                    AdLogger.error("TTAdNativeImpl", "feed component maybe not exist, pls check1", e);
                }
            } while (false);
        } else {
            // 开屏广告
            final Context context = this.context;
            AppConfig config = AppConfig.getInstance();
            if (TextUtils.isEmpty(config.appId))
                throw new IllegalArgumentException("appid不能为空");
            if (TextUtils.isEmpty(config.appName))
                throw new IllegalArgumentException("name不能为空");
            AppHolder.init();
            String codeId = channelBean.getDspPositionCode();
            // Splash requests ignore the bean's count and the view size and always ask for one
            // 1080 by 1920 ad.
            final int DEFAULT_WIDTH = 1080;
            final int DEFAULT_HEIGHT = 1920;

            AdRequest request = new AdRequest(null);
            request.positionId = codeId;
            request.count = 1;
            request.expressRender = true;
            request.width = DEFAULT_WIDTH;
            request.height = DEFAULT_HEIGHT;
            request.expectWidth = DEFAULT_WIDTH;
            request.expectHeight = DEFAULT_HEIGHT;
            request.extra = "";
            request.orientation = 0;
            request.mediaExtra = null;
            request.userId = "defaultUser";
            // Splash also sends adType 2, so the two paths differ in proxy class, method and error
            // callback type rather than in this field.
            request.adType = 2;
            request.nativeType = 0;
            request.supportDeepLink = true;
            request.extraData = null;
            request.flags = 0;
            request.tag = null;
            request.callbackExtra = null;
            request.sceneId = null;
            request.channelId = null;

            boolean isError = false;
            ErrorListener errorListener = new TtSplashErrorListener(this);
            if (!SwitchChecker.isEnabled()) {
                errorListener.onError(1000, "广告请求开关已关闭,请联系穿山甲管理员");
                isError = true;
            }
            do {
                if (isError)
                    break;
                NetworkUtils.require(request.width > 0, "必须设置图片素材尺寸");
                NetworkUtils.require(request.height > 0, "必须设置图片素材尺寸");
                NetworkUtils.require(request.nativeType == 0, "请求非原生广告的类型，请勿调用setNativeAdType()方法");

                try {
                    // The splash loader takes an AdErrorCallback and an extra int argument, passed
                    // as 3000; lookup or invoke failures are only logged.
                    Method method = ReflectUtils.findMethod("com.bykv.vk.openvk.TTC2Proxy", "load", Context.class, AdRequest.class, AdErrorCallback.class, int.class);
                    if (method != null) {
                        method.invoke(null, context, request, errorListener, 3000);
                    }
                } catch (Throwable e) {
                    AdLogger.error("TTAdNativeImpl", "splash component maybe not exist, pls check1", e);
                }
            } while (false);
        }
    }
}
