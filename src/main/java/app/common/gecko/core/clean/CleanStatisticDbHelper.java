/*
 * Stores clean statistics as rows of one SQLite table through a single helper for the whole
 * process. Each insertStatistic call adds one row. The table is created on first open at schema
 * version 1. onUpgrade does nothing, so raising the version number would leave the table
 * unchanged.
 */
package app.common.gecko.core.clean;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Clean statistics waiting for upload (SdkUtils.deleteCacheFiles writes, getAllPackageStatistics reads).
 */
public class CleanStatisticDbHelper extends SQLiteOpenHelper {

    /**
     * volatile lets the double-checked lock in getInstance see a fully built helper.
     */
    private static volatile CleanStatisticDbHelper instance;

    private CleanStatisticDbHelper(Context context) {
        super(context, "geckox_clean_statistic.db", null, 1);
    }

    public static CleanStatisticDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanStatisticDbHelper.class) {
                // Keeps the application context so the singleton holds no shorter-lived context;
                // the first caller's context serves all later callers.
                if (instance == null) instance = new CleanStatisticDbHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so every insert adds a new row even when all the other values repeat.
        db.execSQL("CREATE TABLE geckox_clean_statistic (id INTEGER PRIMARY KEY AUTOINCREMENT, access_key TEXT,"
                + " channel TEXT, clean_type INTEGER, status INTEGER, pkg_id INTEGER, err_code INTEGER, err_msg TEXT,"
                + " clean_strategy INTEGER, clean_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertStatistic(String accessKey, String channel, int cleanType, int status, long pkgId, int errCode,
                                String errMsg, long duration, int cleanStrategy) {
        ContentValues values = new ContentValues();
        values.put("access_key", accessKey);
        values.put("channel", channel);
        values.put("clean_type", cleanType);
        values.put("status", status);
        values.put("pkg_id", pkgId);
        values.put("err_code", errCode);
        values.put("err_msg", errMsg);
        values.put("clean_duration", duration);
        values.put("clean_strategy", cleanStrategy);
        // getWritableDatabase opens the database and runs onCreate on first use, so the table
        // exists before the first insert.
        getWritableDatabase().insert("geckox_clean_statistic", null, values);
    }
}
