package com.bytedance.sdk.openadsdk.multipro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the ad SDK's multi-process provider: serves the SDK database ttopensdk.db to every process.
 * Paths: t_db/ttopensdk.db/<table> for query/insert/update/delete, t_db/ttopensdk.db/unknown/execSQL?sql=
 * through getType for a statement (SdkUtils.insertData/queryData/execSql...).
 */
public class TTMultiProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "ttopensdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !"t_db".equals(segments.get(0)) || !"ttopensdk.db".equals(segments.get(1))) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return segments.get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        if ("unknown".equals(table(uri)) && "execSQL".equals(uri.getLastPathSegment())) {
            helper.getWritableDatabase().execSQL(uri.getQueryParameter("sql"));
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
