/*
 * Copies each SharedPreferences file into MMKV once, on first use, then serves typed reads and
 * writes from whichever store the switch flag selects. On the MMKV path every access first calls
 * migrateToMmkv, which imports the file and sets a per-file flag. Every MMKV write also queues a
 * copy back to SharedPreferences on one background thread, unless switch_setbackup is on. getValue
 * and putValue dispatch on the runtime type of the value and always use the default file qk_app.
 * The String and float methods take a file name.
 */
package app.core.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bridges key-value reads and writes between SharedPreferences and MMKV. The "switch_sp_to_mmkv"
 * flag in settingsMmkv is read on every call and picks the store.
 */
public class SpMmkvBridge {

    /**
     * One monitor guards migrations of every file name, so two files are never migrated at the
     * same time.
     */
    public static Object lock = new Object();

    /**
     * 将 sp 数据迁移到 mmkv, 只执行一次
     *
     * @param context  调用者的 context
     * @param fileName sp 名
     */
    public static void migrateToMmkv(Context context, String fileName) {
        // The unlocked check lets calls after the first migration skip synchronization. The second
        // check inside the lock covers a thread that finished migrating while this one waited.
        if (!needsMigration(fileName)) {
            return;
        }

        synchronized (lock) {
            if (!needsMigration(fileName)) {
                return;
            }

            // The flag key is the file name plus has_sp2mmkv; qk_app, for example, becomes
            // qk_apphas_sp2mmkv. It is stored in the qtt_mmkv_settings MMKV.
            String useMmkvKey = fileNameOrDefault(fileName) + "has_sp2mmkv";
            // 1. 获取 SharedPreferences
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileNameOrDefault(fileName),
                    Context.MODE_PRIVATE);
            // 2. 将它的内容全部存储到 MMKV 里
            MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;

            // The import runs before the flag is written. If the import throws, the flag stays
            // unset and the next call tries again.
            mmkvStore.getMmkv(fileNameOrDefault(fileName)).importFromSharedPreferences(sharedPreferences);
            // 3. 标记 sp 已迁移到 mmkv
            mmkvStore.getMmkv("qtt_mmkv_settings").putBoolean(useMmkvKey, true);
        }
    }

    /**
     * 检查是否需要从 SharedPreferences 迁移到 MMKV
     * 两个标记都没有代表尚未迁移
     *
     * @param fileName 文件名
     * @return 是否需要迁移
     */
    public static boolean needsMigration(String fileName) {
        // Either flag counts as done: the one migrateToMmkv writes in qtt_mmkv_settings, or
        // has_sp2mmkv read through MmkvStore.getBoolean for the file itself.
        String useMmkvKey = fileName + "has_sp2mmkv";
        MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
        boolean mmkvFlagInMmkv = mmkvStore.getMmkv("qtt_mmkv_settings").getBoolean(useMmkvKey, false);
        boolean mmkvFlagInSp = mmkvStore.getBoolean(fileNameOrDefault(fileName), "has_sp2mmkv", false);
        // 都没有才代表需要迁移
        return !mmkvFlagInMmkv && !mmkvFlagInSp;
    }

    /**
     * Returns defaultValue when context or defaultValue is null. It also returns defaultValue for
     * any type other than String, Integer, Boolean, Float, Double or Long, because the type of
     * defaultValue alone picks the read. Every read here targets the qk_app file.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        if (context == null || defaultValue == null) {
            return defaultValue;
        }
        // Matching is by simple class name. The boxed types are final, so no subclass can land in
        // a branch.
        String type = defaultValue.getClass().getSimpleName();
        if (String.class.getSimpleName().equals(type)) {
            return getString(context, fileNameOrDefault(""), key, (String) defaultValue);
        } else if (Integer.class.getSimpleName().equals(type)) {
            String fileName = fileNameOrDefault("");
            int intValue = (int) defaultValue;
            MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
            if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
                migrateToMmkv(context, fileNameOrDefault(fileName));
                return mmkvStore.getMmkv(fileNameOrDefault(fileName)).getInt(key, intValue);
            } else {
                // Off the MMKV path, the file name goes to AppUtils.saveFlagAndGetName together
                // with the qtt_mmkv_settings flag key. SharedPreferences is opened under whatever
                // name that call returns.
                SharedPreferences shared = context.getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore,
                        "qtt_mmkv_settings", fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE);
                return shared.getInt(key, intValue);
            }
        } else if (Boolean.class.getSimpleName().equals(type)) {
            String fileName = fileNameOrDefault("");
            boolean booleanValue = (boolean) defaultValue;
            MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
            if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
                // Boolean reads go through MmkvStore.getBoolean, while the int and long branches
                // call the MMKV instance directly.
                migrateToMmkv(context, fileNameOrDefault(fileName));
                return mmkvStore.getBoolean(fileNameOrDefault(fileName), key, booleanValue);
            } else {
                SharedPreferences shared = context.getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore,
                        "qtt_mmkv_settings", fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE);
                return shared.getBoolean(key, booleanValue);
            }
        } else if (Float.class.getSimpleName().equals(type)) {
            return getFloat(context, fileNameOrDefault(""), key, (Float) defaultValue);
        } else if (Double.class.getSimpleName().equals(type)) {
            // Doubles are stored as floats and passed through strings. A default of 0.1 becomes
            // 0.1f, and the float read back is turned into "0.1" and parsed to 0.1. This avoids
            // the 0.10000000149011612 that widening 0.1f straight to double would give.
            return Double.parseDouble(String
                    .valueOf(getFloat(context, fileNameOrDefault(""), key, Float.parseFloat(String.valueOf(defaultValue)))));
        } else if (Long.class.getSimpleName().equals(type)) {
            String fileName = fileNameOrDefault("");
            long longValue = (Long) defaultValue;
            MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
            if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
                migrateToMmkv(context, fileNameOrDefault(fileName));
                return mmkvStore.getMmkv(fileNameOrDefault(fileName)).getLong(key, longValue);
            } else {
                SharedPreferences shared = context.getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore,
                        "qtt_mmkv_settings", fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE);
                return shared.getLong(key, longValue);
            }
        }
        return defaultValue;
    }

    /**
     * Ignores a null context or value and silently drops unsupported types. Every write here
     * targets qk_app.
     */
    public static void putValue(Context context, String key, Object value) {
        if (context == null || value == null) {
            return;
        }
        String type = value.getClass().getSimpleName();
        if (String.class.getSimpleName().equals(type)) {
            putString(context, fileNameOrDefault(""), key, (String) value);
        } else if (Integer.class.getSimpleName().equals(type)) {
            String fileName = fileNameOrDefault("");
            int intValue = (int) value;
            MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
            if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
                migrateToMmkv(context, fileNameOrDefault(fileName));
                mmkvStore.getMmkv(fileNameOrDefault(fileName)).putInt(key, intValue);
                // MMKV is written first and is the copy later reads use; the SharedPreferences
                // copy is only queued.
                backupToLegacyPrefs(context, fileNameOrDefault(fileName), key, intValue);
            } else {
                SharedPreferences.Editor editor = context
                        .getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore, "qtt_mmkv_settings",
                                fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE).edit();
                editor.putInt(key, intValue).apply();
            }
        } else if (Boolean.class.getSimpleName().equals(type)) {
            String fileName = fileNameOrDefault("");
            boolean booleanValue = (boolean) value;
            MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
            if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
                migrateToMmkv(context, fileNameOrDefault(fileName));
                mmkvStore.putBoolean(fileNameOrDefault(fileName), key, booleanValue);
                backupToLegacyPrefs(context, fileNameOrDefault(fileName), key, booleanValue);
            } else {
                SharedPreferences.Editor editor = context
                        .getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore, "qtt_mmkv_settings",
                                fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE).edit();
                editor.putBoolean(key, booleanValue).apply();
            }
        } else if (Float.class.getSimpleName().equals(type)) {
            putFloat(context, fileNameOrDefault(""), key, (Float) value);
        } else if (Double.class.getSimpleName().equals(type)) {
            // The value is stored as a float, so precision beyond a float's is lost. For example,
            // 1.23456789012 is kept as 1.2345679.
            putFloat(context, fileNameOrDefault(""), key, Float.parseFloat(String.valueOf(value)));
        } else if (Long.class.getSimpleName().equals(type)) {
            String fileName = fileNameOrDefault("");
            long longValue = (Long) value;
            MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
            if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
                migrateToMmkv(context, fileNameOrDefault(fileName));
                mmkvStore.getMmkv(fileNameOrDefault(fileName)).putLong(key, longValue);
                backupToLegacyPrefs(context, fileNameOrDefault(fileName), key, longValue);
            } else {
                SharedPreferences.Editor editor = context
                        .getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore, "qtt_mmkv_settings",
                                fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE).edit();
                editor.putLong(key, longValue).apply();
            }
        }
    }

    /**
     * Null or empty names map to qk_app; any other name passes through unchanged.
     */
    public static String fileNameOrDefault(String fileName) {
        return TextUtils.isEmpty(fileName) ? "qk_app" : fileName;
    }

    /**
     * Only the MMKV path applies fileNameOrDefault. The SharedPreferences path hands fileName to
     * AppUtils.saveFlagAndGetName as given.
     */
    public static String getString(Context context, String fileName, String key, String defaultVal) {
        MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
        if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
            migrateToMmkv(context, fileNameOrDefault(fileName));
            return mmkvStore.getMmkv(fileNameOrDefault(fileName)).getString(key, defaultVal);
        } else {
            SharedPreferences shared = context.getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore,
                    "qtt_mmkv_settings", fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE);
            return shared.getString(key, defaultVal);
        }
    }

    /**
     * Stores value under key and always returns true. In MMKV mode it also queues a
     * SharedPreferences backup.
     */
    public static boolean putString(Context context, String fileName, String key, String value) {
        MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
        if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
            migrateToMmkv(context, fileNameOrDefault(fileName));
            mmkvStore.getMmkv(fileNameOrDefault(fileName)).putString(key, value);
            backupToLegacyPrefs(context, fileNameOrDefault(fileName), key, value);
        } else {
            SharedPreferences.Editor editor = context
                    .getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore, "qtt_mmkv_settings",
                            fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE).edit();
            editor.putString(key, value).apply();
        }
        return true;
    }

    /**
     * Same routing as getString, using the float getters of MMKV and SharedPreferences.
     */
    public static float getFloat(Context context, String fileName, String key, float defaultVal) {
        MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
        if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
            migrateToMmkv(context, fileNameOrDefault(fileName));
            return mmkvStore.getMmkv(fileNameOrDefault(fileName)).getFloat(key, defaultVal);
        } else {
            SharedPreferences shared = context.getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore,
                    "qtt_mmkv_settings", fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE);
            return shared.getFloat(key, defaultVal);
        }
    }

    /**
     * Stores value as a float and always returns true, with the same backup behaviour as
     * putString.
     */
    public static boolean putFloat(Context context, String fileName, String key, float value) {
        MmkvStore mmkvStore = MmkvStore.Holder.INSTANCE;
        if (mmkvStore.settingsMmkv.getBoolean("switch_sp_to_mmkv", false)) {
            migrateToMmkv(context, fileNameOrDefault(fileName));
            mmkvStore.getMmkv(fileNameOrDefault(fileName)).putFloat(key, value);
            backupToLegacyPrefs(context, fileNameOrDefault(fileName), key, value);
        } else {
            SharedPreferences.Editor editor = context
                    .getSharedPreferences(AppUtils.saveFlagAndGetName(mmkvStore, "qtt_mmkv_settings",
                            fileName + "has_sp2mmkv", false, fileName), Context.MODE_PRIVATE).edit();
            editor.putFloat(key, value).apply();
        }
        return true;
    }

    /**
     * 异步备份 MMKV 数据到 SharedPreferences 兜底
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      键
     * @param value    值
     */
    public static void backupToLegacyPrefs(Context context, String fileName, String key, Object value) {
        // 开关打开时不做备份
        if (MmkvStore.Holder.INSTANCE.getMmkv("qtt_mmkv_settings").getBoolean("switch_setbackup", false)) {
            return;
        }

        // The application context is captured so the queued task does not hold on to the caller's
        // context, such as an activity.
        final Context appContext = context.getApplicationContext();
        // The single-thread executor runs backups in submission order. For repeated writes to one
        // key, the last write queued is the last one applied.
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null key or value, or a context with no application context, drops the backup.
                if (appContext == null || value == null || key == null) {
                    return;
                }
                String type = value.getClass().getSimpleName();
                // Writes to the plain file name, the one AppUtils.saveFlagAndGetName hands the
                // SharedPreferences branches above.
                SharedPreferences.Editor editor = appContext.getSharedPreferences(fileNameOrDefault(fileName),
                        Context.MODE_PRIVATE).edit();
                // Types outside the six handled leave the editor empty, so apply then writes
                // nothing.
                if (String.class.getSimpleName().equals(type)) {
                    editor.putString(key, (String) value);
                } else if (Integer.class.getSimpleName().equals(type)) {
                    editor.putInt(key, (int) value);
                } else if (Boolean.class.getSimpleName().equals(type)) {
                    editor.putBoolean(key, (boolean) value);
                } else if (Float.class.getSimpleName().equals(type)) {
                    editor.putFloat(key, (Float) value);
                } else if (Double.class.getSimpleName().equals(type)) {
                    editor.putFloat(key, Float.parseFloat(String.valueOf(value)));
                } else if (Long.class.getSimpleName().equals(type)) {
                    editor.putLong(key, (Long) value);
                }
                editor.apply();
            }
        });
    }

    /**
     * 线程池
     */
    public static class ExecutorHolder {

        /**
         * Created by class initialization when ExecutorHolder is first touched, which is the first
         * queued backup. Its single thread is a non-daemon thread from the default factory.
         */
        public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    }
}
