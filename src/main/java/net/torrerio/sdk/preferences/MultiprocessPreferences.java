package net.torrerio.sdk.preferences;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Map;

public class MultiprocessPreferences extends ContentProvider {

    public static String authority;
    public static Uri baseUri;

    private static UriMatcher matcher;

    /**
     * The matcher accepts any URI on this authority with exactly two path segments, key then type,
     * and reports it with code 65536.
     */
    private static void initAuthority(Context context) {
        authority = "net.torrerio.sdk.preferences" + "." + context.getPackageName();
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "*/*", 65536);
        baseUri = Uri.parse("content://" + authority);
    }

    public static PreferenceSession session(Context context) {
        return new PreferenceSession(context);
    }

    static Uri buildUri(Context context, String key, String type) {
        if (baseUri==null) {
            initAuthority(context);
        }
        return baseUri.buildUpon().appendPath(key).appendPath(type).build();
    }

    public boolean onCreate() {
        if (matcher==null) initAuthority(getContext());
        return true;
    }

    /**
     * The cursor has one column named after the key, and a row only when the key exists. A missing
     * key therefore yields an empty cursor, not a default value.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (matcher.match(uri) == 65536) {
            String key = uri.getPathSegments().get(0);
            String type = uri.getPathSegments().get(1);
            MatrixCursor matrixCursor = new MatrixCursor(new String[] {key});
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
            if (defaultSharedPreferences.contains(key)) {
                MatrixCursor.RowBuilder row = matrixCursor.newRow();
                // An unknown type throws only when the key exists; for an absent key the cursor
                // comes back empty whatever the type.
                if ("string".equals(type)) {
                    row.add(defaultSharedPreferences.getString(key, null));
                } else if ("boolean".equals(type)) {
                    // Booleans are returned as 1 or 0.
                    row.add(defaultSharedPreferences.getBoolean(key, false) ? 1 : 0);
                } else if ("long".equals(type)) {
                    row.add(defaultSharedPreferences.getLong(key, 0));
                } else if ("integer".equals(type)) {
                    row.add(defaultSharedPreferences.getInt(key, 0));
                } else if ("float".equals(type)) {
                    row.add(defaultSharedPreferences.getFloat(key, 0));
                } else {
                    throw new IllegalArgumentException("Unsupported type " + uri);
                }
            }
            return matrixCursor;
        } else {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }

    @SuppressLint("NewApi")
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Keys and values come from the ContentValues, not from the URI path, which only has to
        // match the key/type pattern.
        if (matcher.match(uri) == 65536) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).edit();
            // Each value is stored by its runtime type, and a null value removes its key. An
            // unsupported type throws before the edit is applied, so values queued earlier in the
            // loop are dropped as well.
            for (Map.Entry<String, Object> v : contentValues.valueSet()) {
                if (v.getValue()==null) {
                    editor.remove(v.getKey());
                } else if (v.getValue() instanceof String) {
                    editor.putString(v.getKey(), (String) v.getValue());
                } else if (v.getValue() instanceof Boolean) {
                    editor.putBoolean(v.getKey(), (Boolean) v.getValue());
                } else if (v.getValue() instanceof Long) {
                    editor.putLong(v.getKey(), (Long) v.getValue());
                } else if (v.getValue() instanceof Integer) {
                    editor.putInt(v.getKey(), (Integer) v.getValue());
                } else if (v.getValue() instanceof Float) {
                    editor.putFloat(v.getKey(), (Float) v.getValue());
                } else {
                    throw new IllegalArgumentException("Unsupported type " + uri);
                }
            }
            // apply writes asynchronously; commit, used only on Froyo and older, writes
            // synchronously.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                editor.apply();
            } else {
                editor.commit();
            }
            return null;
        } else {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    /**
     * Removes the key in the path; the returned count is always 0.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) == 65536) {
            // The key is the first path segment; the type segment is ignored.
            PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).edit().remove(uri.getPathSegments().get(0)).apply();
            return 0;
        } else {
            throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Updates are rejected; writes go through insert.
        throw new UnsupportedOperationException();
    }

    /**
     * Collects values in a ContentValues and sends them all in one insert when apply is called.
     */
    public static class PreferenceEditor {
        private ContentValues values = new ContentValues();
        Context context;

        private PreferenceEditor(Context context) {
            this.context = context;
        }

        public PreferenceEditor putLong(String key, long value) {
            values.put(key, value);
            return this;
        }

        public void apply() {
            // The "key" and "type" path parts are placeholders that satisfy the URI matcher;
            // insert reads the real keys from the values.
            context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), values);
        }
    }

    public static class PreferenceSession {
        private Context context;

        private PreferenceSession(Context context) {
            this.context = context;
        }

        public PreferenceEditor edit() {
            return new PreferenceEditor(context);
        }

        /**
         * Returns defaultValue when the query gives no cursor or an empty one, which is the case
         * for a key that is not stored.
         */
        public long getLong(String key, long defaultValue) {
            Cursor cursor = context.getContentResolver().query(MultiprocessPreferences.buildUri(context, key, "long"), null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) defaultValue = cursor.getLong(0);
                cursor.close();
            }
            return defaultValue;
        }
    }
}
