/*
 * Hands out one shared SQLiteOpenHelper, created lazily with double-checked locking over volatile
 * static fields.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.Serializable;
import java.util.Locale;

import net.torrerio.sdk.Utils;

/**
 * Process-wide SQLite helper for the "torrerio.db" file at schema version 61. onCreate and
 * onUpgrade build no tables.
 */
public class SdkDatabase extends SQLiteOpenHelper implements Serializable {

    @SuppressLint("StaticFieldLeak")
    private static transient volatile Context appContext;
    @SuppressLint("StaticFieldLeak")
    private static volatile SdkDatabase instance;

    public SdkDatabase(Context context) {
        super(context, "torrerio.db", null, 61);
    }

    public static SdkDatabase getInstance(Context context) {
        // The helper is rebuilt only while instance or appContext is null, which holds only before
        // the first call. The first context passed is therefore kept, and later contexts are
        // ignored.
        if (instance == null || appContext == null) {
            synchronized (SdkDatabase.class) {
                if (instance == null || appContext == null) {
                    instance = new SdkDatabase(context);
                    appContext = context;
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if(Build.VERSION.SDK_INT < Utils.minApiLevel) return;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(Build.VERSION.SDK_INT < Utils.minApiLevel) return;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // The locale is set to US on every open, so locale-sensitive collation does not follow the
        // device language.
        db.setLocale(Locale.US);
    }

}
