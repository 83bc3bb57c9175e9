/*
 * Gathers device and app identity strings once for the Client-Info header that RequestBuilder
 * builds. A static block finds three static methods of an external class by reflection. The
 * constructor reads the Android ID, calls two of those methods, and reads the app's version name
 * and package name. A failed lookup or call gives "unknown" instead of throwing.
 */
package app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceInfo {

    public static Class infoClass;
    public static Method getLuidMethod;
    public static Method loadInfoMethod;
    public static Method loadTuidMethod;

    static {
        // A failed lookup is swallowed, which leaves that method and every method looked up after
        // it null.
        try {
            infoClass = Class.forName("com.sylelix.innosdk.pb.InnoMain");
            getLuidMethod = infoClass.getDeclaredMethod("getluid", Context.class);
            getLuidMethod.setAccessible(true);
            loadInfoMethod = infoClass.getDeclaredMethod("loadInfo", Context.class);
            loadInfoMethod.setAccessible(true);
            loadTuidMethod = infoClass.getDeclaredMethod("loadTuid", Context.class);
            loadTuidMethod.setAccessible(true);
        } catch (Exception e) {

        }
    }

    public static DeviceInfo instance;

    public String androidId;
    public String info;
    public String tuid;
    public String platform;
    public String versionName;
    public String packageName;

    public DeviceInfo(Context context) {
        context = context.getApplicationContext();
        synchronized (DeviceInfo.class) {
            String id;
            id = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty Android ID is replaced by "unknown".
            if (TextUtils.isEmpty(id)) {
                id = "unknown";
            }
            androidId = id;
        }

        String infos = "unknown";
        // If the lookup failed, invoking the null method throws and is caught, so info falls back
        // to "unknown"; a null return value stays null.
        try {
            Object object = loadInfoMethod.invoke(null, context.getApplicationContext());
            infos = (String) object;
        } catch (Exception e) {
            infos = "unknown";
        }
        this.info = infos;


        String tuid = "unknown";
        try {
            Object object = loadTuidMethod.invoke(null, context.getApplicationContext());
            tuid = (String) object;
        } catch (Exception e) {
            tuid = "unknown";
        }
        this.tuid = tuid;

        // On failure versionName stays null, and RequestBuilder then writes it as the text "null".
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.platform = "android";

        this.packageName = context.getPackageName();
    }

}
