/*
 * Looks up the storage service from AppHolder's context, then StorageManager's getVolumeList and
 * getVolumeState methods by reflection. Any failure is swallowed, so each field from the failing
 * step onward stays null.
 */
package app.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;

import app.download.api.core.AppHolder;

/**
 * StorageManager's hidden volume methods, for SdkUtils.isExternalStorageReadable; null where missing.
 */
public class StorageHelper {

    public static volatile StorageHelper instance;

    public Object storageManager;
    public Method getVolumeListMethod;
    public Method getVolumeStateMethod;

    public StorageHelper() {
        // If the getVolumeList lookup fails, getVolumeStateMethod stays null too, because the
        // remaining steps are skipped.
        try {
            storageManager = AppHolder.getContext().getSystemService(Context.STORAGE_SERVICE);
            getVolumeListMethod = StorageManager.class.getMethod("getVolumeList");
            getVolumeStateMethod = StorageManager.class.getMethod("getVolumeState", String.class);
        } catch (Throwable ignore) {
        }
    }
}
