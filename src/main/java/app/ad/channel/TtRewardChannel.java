/*
 * Loads a reward video through the bundled SDK classes, running a one-time global setup on the
 * first load by any instance. The setup is guarded by the static TtSdkConfig.initialized, and its
 * core also by AdConfig.enabled and q.c_3. It writes the app id, name, paid flag, theme,
 * notification, network-state and texture settings through n_2.e(), and copies them into
 * "sp_global_info" when SdkUtils reports multi-process mode. Each load then checks the stored app
 * id and name, builds a 1080 by 1920 AdRequest and asks i0 to load with a TtRewardLoadListener,
 * falling back to a reflective TTC3Proxy.loadReward call.
 */
package app.ad.channel;

import android.content.Context;
import android.text.TextUtils;

import com.jk.core.qjpsped.AdChannelBean;

import ad.channel.callback.AdEventListener;
import ad.tt.config.TtSdkConfig;
import app.download.api.AdConfig;
import app.download.api.AdRequest;
import g.d.a.a.j0.i0;
import g.d.a.a.j0.n_2;
import g.d.a.a.j0.q;
import g.d.a.a.j0.x;
import app.util.SdkUtils;
import app.download.api.FullScreenAd;
import app.download.api.FullScreenAdController;
import app.util.AdLogger;
import app.util.log.ReflectUtils;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * 穿山甲激励视频广告
 *
 */

public class TtRewardChannel extends BaseAdChannel {

    public FullScreenAd rewardAd;
    public boolean videoPlaying = false;
    /**
     * This is read from TtSdkConfig at construction and written back into the config during the
     * first setup, which overrides any change made to the config in between.
     */
    public String appId;

    public TtRewardChannel(AdChannelBean channelBean) {
        super(channelBean);
        this.appId = TtSdkConfig.getInstance().appId;
    }

    @Override
    public void loadAd(Context context, AdEventListener listener) {
        super.loadAd(context, listener);
        TtSdkConfig config = TtSdkConfig.getInstance();
        //首次加载时初始化穿山甲SDK
        if (!TtSdkConfig.initialized) {
            config.appId = appId;
            // These two states are copied, in this order, into networkInfo.h further down.
            int[] networkStates = {4, 3};
            // The null check runs only on the first-load path. On later loads a null context fails
            // instead at getApplicationContext with a NullPointerException.
            if (context == null) {
                throw new IllegalArgumentException("Context is null, please check.");
            }
            x.c(context);
            if (!TextUtils.isEmpty(null)) {
                n_2.e().f(null);
            }
            if (!TextUtils.isEmpty(null)) {
                n_2.e().d(null);
            }
            n_2 globalInfo = n_2.e();
            if (SdkUtils.isMultiProcessEnabled()) {
                g.d.a.a.v0.f.a.d("sp_global_info", "is_paid", Boolean.FALSE);
            }
            globalInfo.c = false;
            // AdConfig.enabled guards this block separately from TtSdkConfig.initialized and is set only at
            // the very end. If a step before that throws, both flags stay false and the next load
            // runs the whole block again.
            if (!AdConfig.enabled.get()) {
                g.e.b.c.a.d_2.f = true;
                g.e.b.c.a.d_2.b = new g.d.a.a.q0.d.a();
                q.a_4 = false;
                q.b_3 = null;
                // This is double-checked: the flag is read again under the AdConfig.class lock, so
                // q.a(context) runs once even when loads overlap.
                if (!q.c_3.get()) {
                    synchronized (AdConfig.class) {
                        if (!q.c_3.get()) {
                            q.a(context);
                            q.c_3.set(true);
                        }
                    }
                }
                n_2.e().a(appId);
                g.d.a.a.j0.m.e_2.a(x.i()).d();
                n_2 nameInfo = n_2.e();
                if (TextUtils.isEmpty("示例应用")) {
                    throw new IllegalArgumentException("name不能为空");
                }
                if (SdkUtils.isMultiProcessEnabled()) {
                    g.d.a.a.v0.f.a.h("sp_global_info", "name", "示例应用");
                }
                // The per-load check below requires appInfo.b to be non-empty, and this assignment
                // gives it a value.
                nameInfo.b = "示例应用";
                n_2 paidInfo = n_2.e();
                if (SdkUtils.isMultiProcessEnabled()) {
                    g.d.a.a.v0.f.a.d("sp_global_info", "is_paid", Boolean.FALSE);
                }
                paidInfo.c = false;
                n_2.e().d(null);
                n_2.e().f(null);
                n_2 themeInfo = n_2.e();
                if (SdkUtils.isMultiProcessEnabled()) {
                    g.d.a.a.v0.f.a.f("sp_global_info", "title_bar_theme", 1);
                }
                themeInfo.f = 1;
                n_2 notifyInfo = n_2.e();
                if (SdkUtils.isMultiProcessEnabled()) {
                    g.d.a.a.v0.f.a.d("sp_global_info", "allow_show_notify", Boolean.TRUE);
                }
                notifyInfo.g_3 = true;
                n_2.e();
                if (SdkUtils.isMultiProcessEnabled()) {
                    g.d.a.a.v0.f.a.d("sp_global_info", "allow_lp_when_screen_lock", Boolean.TRUE);
                }
                n_2 networkInfo = n_2.e();
                // Any Throwable from the network-state step is printed and dropped, so the rest of
                // the setup still runs.
                try {
                    networkInfo.h.clear();
                    for (int i = 0; i < 2; i++) {
                        int state = networkStates[i];
                        networkInfo.h.add(state);
                    }
                    if (SdkUtils.isMultiProcessEnabled()) {
                        // In multi-process mode the states are joined in iteration order, each
                        // followed by a comma; with insertion order, 4 and 3 become "4,3,".
                        if (!networkInfo.h.isEmpty()) {
                            Iterator<Integer> iterator = networkInfo.h.iterator();
                            StringBuilder builder = new StringBuilder();
                            while (iterator.hasNext()) {
                                builder.append(iterator.next());
                                builder.append(",");
                            }
                            g.d.a.a.v0.f.a.h("sp_global_info", "network_state", builder.toString());
                        } else {
                            g.d.a.a.v0.f.a.p("sp_global_info", "network_state");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                n_2 textureInfo = n_2.e();
                if (SdkUtils.isMultiProcessEnabled()) {
                    g.d.a.a.v0.f.a.d("sp_global_info", "is_use_texture", Boolean.TRUE);
                }
                textureInfo.i = true;
                n_2.e().k = null;
                n_2.e();
                SdkUtils.isMultiProcessEnabled();
                n_2.e();
                n_2.e().l_3 = null;
                // Any Throwable from SdkUtils.checkInitConfig() is dropped so that AdConfig.enabled still gets set.
                try {
                    SdkUtils.checkInitConfig();
                } catch (Throwable e) {
                    //忽略
                }
                AdConfig.enabled.set(true);
            }
            // This is set even when AdConfig.enabled was already true, so later loads skip the whole block.
            TtSdkConfig.initialized = true;
        }
        Context applicationContext = context.getApplicationContext();
        n_2 appInfo = n_2.e();
        // These checks run on every load and throw IllegalArgumentException before any request is
        // made. The exception is not caught here and reaches the caller after super.loadAd has
        // already posted the timeout.
        if (TextUtils.isEmpty(appInfo.a_4)) {
            throw new IllegalArgumentException("appid不能为空");
        }
        if (TextUtils.isEmpty(appInfo.b)) {
            throw new IllegalArgumentException("name不能为空");
        }
        i0 ttAdNative = new i0(applicationContext);
        //创建激励视频广告请求参数
        AdRequest request = new AdRequest(null);
        //广告点位代码
        request.positionId = channelBean.getDspPositionCode();
        // One ad is requested, and both the size and the expected size are 1080 by 1920.
        request.count = 1;
        request.expressRender = true;
        request.width = 1080;
        request.height = 1920;
        request.expectWidth = 1080;
        request.expectHeight = 1920;

        request.extra = "";
        request.orientation = 0;
        request.mediaExtra = "media_extra";
        request.userId = "";
        request.adType = 1;
        request.nativeType = 0;
        request.supportDeepLink = true;
        request.extraData = null;
        request.flags = 0;
        request.tag = null;
        request.callbackExtra = null;
        request.sceneId = null;
        request.channelId = null;

        //加载广告，失败时通过反射调用TTC3Proxy加载
        TtRewardLoadListener loadListener = new TtRewardLoadListener(this, listener);
        // The request built above reaches the SDK only through this fallback, which runs when
        // ttAdNative.a(loadListener) returns false.
        if (!ttAdNative.a(loadListener)) {
            try {
                // loadReward is a static method, invoked with a null receiver. A lookup that
                // returns null, or any Throwable, is only logged, so the caller is not told that
                // the load failed.
                Method loadReward = ReflectUtils.findMethod("com.bykv.vk.openvk.TTC3Proxy", "loadReward", Context.class, AdRequest.class, FullScreenAdController.class);
                if (null != loadReward) {
                    loadReward.invoke(null, ttAdNative.a, request, loadListener);
                }
            } catch (Throwable e) {
                AdLogger.error("TTAdNativeImpl", "reward component maybe not exist, pls check1", e);
            }
        }
    }
}
