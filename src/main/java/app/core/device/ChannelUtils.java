/*
 * Resolves a channel string once per process and caches it in cachedPreloadChannel. The first
 * lookup runs only on devices whose manufacturer matches one of the two checked names, and only
 * for the two listed package names; it reads a vendor system property through reflection. If that
 * yields nothing, the channel is read through Walle, falls back to "d004", and loses one leading
 * "d".
 */
package app.core.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChannelUtils {
    public static int cachedChannelType = -1;
    public static String cachedChannel;
    public static String cachedPreloadChannel;

    public static String getChannel(Context context) {
        // Any non-empty cached value wins, so later calls skip both lookups and the result cannot
        // change for the rest of the process.
        if (!TextUtils.isEmpty(cachedPreloadChannel)) {
            return cachedPreloadChannel;
        }

        // 华为特殊处理下
        String os = Build.MANUFACTURER;
        boolean isHuawei = "HUAWEI".equalsIgnoreCase(os) || "HONOR".equalsIgnoreCase(os);
        if (isHuawei) {
            String packageName = context.getPackageName();
            boolean mainVersion = TextUtils.equals(packageName, "com.jifen.qukan")
                    || TextUtils.equals(packageName, "com.jifen.qukan.debug");
            if (mainVersion) {
                String huaweiChannel = "";
                try {
                    // SystemProperties is not in the public SDK, so it is reached by reflection;
                    // get is static, so the receiver passed to invoke is ignored.
                    Class clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getDeclaredMethod("get", String.class);
                    huaweiChannel = (String) method.invoke(clazz, "ro.channel.qutoutiao");
                } catch (ClassNotFoundException e) {
                    Log.e("PreloadUtils", AppUtils.newBuilder("get huawei channel meets ClassNotFoundException").append(e.getMessage()).toString());
                } catch (NoSuchMethodException e) {
                    Log.e("PreloadUtils", AppUtils.newBuilder("get huawei channel meets NoSuchMethodException").append(e.getMessage()).toString());
                } catch (IllegalAccessException e) {
                    Log.e("PreloadUtils", AppUtils.newBuilder("get huawei channel meets IllegalAccessException").append(e.getMessage()).toString());
                } catch (InvocationTargetException e) {
                    Log.e("PreloadUtils", AppUtils.newBuilder("get huawei channel meets InvocationTargetException").append(e.getMessage()).toString());
                } catch (Throwable e) {
                    Log.e("PreloadUtils", AppUtils.newBuilder("get huawei channel meets Exception").append(e.getMessage()).toString());
                }
                Log.i("PreloadUtils", "get huawei channel is: " + huaweiChannel);
                // A property value is cached and returned as it is, without the leading-"d"
                // stripping applied below.
                if (!TextUtils.isEmpty(huaweiChannel)) {
                    cachedPreloadChannel = huaweiChannel;
                    return huaweiChannel;
                }
            }
        }

        // 走通用取渠道号的方法
        String channel = "";
        try {
            ChannelInfo info = WalleChannelReader.getChannelInfo(context);
            // A null info gives "d004"; a thrown exception leaves channel empty, which the next
            // check also turns into "d004".
            channel = info == null ? "d004" : info.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "d004";
        }
        // Strips one leading "d", e.g. "d004" becomes "004" and "d123" becomes "123"; a value
        // without it is kept unchanged.
        if (channel.startsWith("d")) {
            channel = channel.substring(1);
        }
        cachedPreloadChannel = channel;
        return channel;
    }

}
