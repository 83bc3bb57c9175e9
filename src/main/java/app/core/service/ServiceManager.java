/*
 * Looks up service factories in a static concurrent map keyed by class name and calls the matching
 * creator on each get. Arguments are checked for null and empty strings first.
 */
package app.core.service;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"all"})
public class ServiceManager {

    public static final Map<Object, ServiceCreator> services = new ConcurrentHashMap<>();

    public static void checkNotNull(Object... objects) {
        // An empty argument list is rejected, as is any null element or empty string.
        if (objects.length <= 0) {
            throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
        }
        for (Object obj : objects) {
            Objects.requireNonNull(obj, "QKServiceManager.checkNotNull input params cannot be Null!");
            if (String.class.isInstance(obj) && TextUtils.isEmpty((String) obj)) {
                throw new NullPointerException("QKServiceManager.checkNotNull input params cannot be Null!");
            }
        }
    }

    @NonNull
    public static <T> T get(Class<T> clz) {
        checkNotNull(clz);
        Log.w("QuKan", "QKServiceManager.get service key is Class! -> " + clz);
        String key = clz.getName();
        Object[] params = new Object[0];
        checkNotNull(key);
        try {
            // Only creators stored under the class's fully qualified name are found.
            ServiceCreator creator = services.get(key);
            if (null != creator) {
                return (T) creator.create(params);
            }
            throw new IllegalStateException("Cannot get Service " + key + ", get serviceCreator failed!");
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot get Service " + key);
        }
    }
}
