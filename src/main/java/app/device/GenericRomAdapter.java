package app.device;

import java.lang.reflect.Method;

/**
 * The ROM's built-in id provider (class com.android.id.impl.IdProviderImpl with getOAID(Context)); the
 * handles stay null on devices without it.
 */
public class GenericRomAdapter implements RomAdapter {

    public static Class<?> providerClass;
    public static Object providerInstance;
    public static Method getIdMethod;

    static {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
            getIdMethod = providerClass.getMethod("getOAID", android.content.Context.class);
        } catch (Throwable ignore) {
        }
    }
}
