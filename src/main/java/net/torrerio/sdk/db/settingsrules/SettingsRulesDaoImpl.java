/*
 * Room data access for the SETTINGS_RULES table, which keeps settings JSON, rules JSON and an ETag
 * for each. The constructor builds the insert and update statement adapters once against the
 * shared database; insertRow and update then run them synchronously inside a transaction. The
 * reads are Kotlin suspend functions that hand a Callable to CoroutinesRoom and look only at the
 * row with the highest ID, either whole or as a settings or rules pair. upsertColumn carries no
 * SQL of its own and passes the call to the interface's default body.
 */
package net.torrerio.sdk.db.settingsrules;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.dbtasks.KeyValueSetting;
import app.dbtasks.RulesColumn;
import app.dbtasks.SettingsColumn;

@SuppressWarnings("unchecked")
public final class SettingsRulesDaoImpl implements SettingsRulesDao {
    /**
     * Database shared by every method here; it opens the transactions, runs the queries and owns
     * the statement adapters built below.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by each insertRow call.
     */
    private final EntityInsertionAdapter<SettingsRulesTable> __insertionAdapterOfSettingsRulesTable;
    /**
     * Built once in the constructor and reused by each update call.
     */
    private final EntityDeletionOrUpdateAdapter<SettingsRulesTable> __updateAdapterOfSettingsRulesTable;

    public SettingsRulesDaoImpl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        // Writes all five columns; OR REPLACE means a row whose ID already exists is deleted and
        // written again instead of failing.
        this.__insertionAdapterOfSettingsRulesTable = new EntityInsertionAdapter<SettingsRulesTable>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SETTINGS_RULES` (`ID`,`JSON_SETTINGS`,`JSON_RULES`,`ETAG_SETTINGS`,`ETAG_RULES`) VALUES (?,?,?,?,?)";
            }

            // Parameter numbers follow the column list in the query above; Android's bindString
            // rejects null, so each nullable text column is checked first and bound with bindNull
            // instead.
            public void bind(final SupportSQLiteStatement stmt, final SettingsRulesTable value) {
                stmt.bindLong(1, value.getId());
                if (value.getJsonSettings() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJsonSettings());
                }
                if (value.getJsonRules() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJsonRules());
                }
                if (value.getETagSettings() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getETagSettings());
                }
                if (value.getETagRules() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getETagRules());
                }
            }
        };
        // Created but never kept
        new EntityDeletionOrUpdateAdapter<SettingsRulesTable>(__db) {
            public String createQuery() {
                return "DELETE FROM `SETTINGS_RULES` WHERE `ID` = ?";
            }

            public void bind(final SupportSQLiteStatement stmt, final SettingsRulesTable value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Rewrites every column of the row picked by ID, and OR REPLACE resolves any constraint
        // clash by replacing the conflicting row.
        this.__updateAdapterOfSettingsRulesTable = new EntityDeletionOrUpdateAdapter<SettingsRulesTable>(__db) {
            public String createQuery() {
                return "UPDATE OR REPLACE `SETTINGS_RULES` SET `ID` = ?,`JSON_SETTINGS` = ?,`JSON_RULES` = ?,`ETAG_SETTINGS` = ?,`ETAG_RULES` = ? WHERE `ID` = ?";
            }

            // The ID is bound twice, as the SET value at 1 and the WHERE key at 6; both come from
            // the same getter, so the key of the row never changes.
            public void bind(final SupportSQLiteStatement stmt, final SettingsRulesTable value) {
                stmt.bindLong(1, value.getId());
                if (value.getJsonSettings() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJsonSettings());
                }
                if (value.getJsonRules() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJsonRules());
                }
                if (value.getETagSettings() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getETagSettings());
                }
                if (value.getETagRules() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getETagRules());
                }
                stmt.bindLong(6, value.getId());
            }
        };
        // Created but never kept
        new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM SETTINGS_RULES";
            }
        };
    }

    @Override
    public long insertRow(final SettingsRulesTable entity) {
        // Room refuses this blocking call when it is made from inside a suspending transaction on
        // the current thread.
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the insert returns normally; when it throws,
        // endTransaction in the finally block rolls the work back.
        __db.beginTransaction();
        try {
            // The result is the SQLite row id of the row just written, including when OR REPLACE
            // swapped out an older row with the same ID.
            final long _result = __insertionAdapterOfSettingsRulesTable.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final SettingsRulesTable entity) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns how many rows the UPDATE changed, so the total is 0 when no row has
            // the entity's ID and nothing is written.
            _total += __updateAdapterOfSettingsRulesTable.handle(entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object getLatestSettingsRules(final Continuation<? super SettingsRulesTable> $completion) {
        // Highest ID first, one row at most, so the result is the row with the largest ID.
        final String _sql = "SELECT * FROM SETTINGS_RULES ORDER BY ID DESC LIMIT 1";
        // Zero bind arguments; the statement is borrowed from Room's pool and given back by
        // release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the query runs outside a transaction; the cancellation signal lets the query
        // be stopped when the calling coroutine is cancelled.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SettingsRulesTable>() {
            public SettingsRulesTable call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // SELECT * gives no fixed column order, so each index is looked up by name,
                    // and a missing column throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
                    final int _cursorIndexOfJsonSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "JSON_SETTINGS");
                    final int _cursorIndexOfJsonRules = CursorUtil.getColumnIndexOrThrow(_cursor, "JSON_RULES");
                    final int _cursorIndexOfETagSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "ETAG_SETTINGS");
                    final int _cursorIndexOfETagRules = CursorUtil.getColumnIndexOrThrow(_cursor, "ETAG_RULES");
                    final SettingsRulesTable _result;
                    // moveToFirst is false on an empty table, which makes the result null rather
                    // than an entity with default values.
                    if(_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpJsonSettings;
                        if (_cursor.isNull(_cursorIndexOfJsonSettings)) {
                            _tmpJsonSettings = null;
                        } else {
                            _tmpJsonSettings = _cursor.getString(_cursorIndexOfJsonSettings);
                        }
                        final String _tmpJsonRules;
                        if (_cursor.isNull(_cursorIndexOfJsonRules)) {
                            _tmpJsonRules = null;
                        } else {
                            _tmpJsonRules = _cursor.getString(_cursorIndexOfJsonRules);
                        }
                        final String _tmpETagSettings;
                        if (_cursor.isNull(_cursorIndexOfETagSettings)) {
                            _tmpETagSettings = null;
                        } else {
                            _tmpETagSettings = _cursor.getString(_cursorIndexOfETagSettings);
                        }
                        final String _tmpETagRules;
                        if (_cursor.isNull(_cursorIndexOfETagRules)) {
                            _tmpETagRules = null;
                        } else {
                            _tmpETagRules = _cursor.getString(_cursorIndexOfETagRules);
                        }
                        _result = new SettingsRulesTable(_tmpId,_tmpJsonSettings,_tmpJsonRules,_tmpETagSettings,_tmpETagRules);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled statement is released, on success and
                    // on exception alike.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    public Object count(final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM SETTINGS_RULES";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT(*) yields exactly one row even on an empty table, so an empty table
                    // gives 0.
                    if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getSettingsTags(final Continuation<? super SettingsColumn> $completion) {
        // Reads only the settings pair, from the same highest-ID row that getLatestSettingsRules
        // returns.
        final String _sql = "SELECT JSON_SETTINGS, ETAG_SETTINGS FROM SETTINGS_RULES ORDER BY ID DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SettingsColumn>() {
            public SettingsColumn call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final SettingsColumn _result;
                    // Null here means the table is empty; a row whose two columns are both NULL
                    // still gives a SettingsColumn holding two nulls.
                    if(_cursor.moveToFirst()) {
                        final String _tmpJsonSettings;
                        // Columns are read by position, 0 for JSON_SETTINGS and 1 for
                        // ETAG_SETTINGS, matching their order in the SELECT list.
                        if (_cursor.isNull(0)) {
                            _tmpJsonSettings = null;
                        } else {
                            _tmpJsonSettings = _cursor.getString(0);
                        }
                        final String _tmpETagSettings;
                        if (_cursor.isNull(1)) {
                            _tmpETagSettings = null;
                        } else {
                            _tmpETagSettings = _cursor.getString(1);
                        }
                        _result = new SettingsColumn(_tmpJsonSettings,_tmpETagSettings);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getRulesTags(final Continuation<? super RulesColumn> $completion) {
        // A separate query from getSettingsTags, so two calls can land on different latest rows if
        // an insert happens between them.
        final String _sql = "SELECT JSON_RULES, ETAG_RULES FROM SETTINGS_RULES ORDER BY ID DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RulesColumn>() {
            public RulesColumn call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final RulesColumn _result;
                    // As with settings, null is returned only for an empty table and not for a row
                    // whose rules columns are NULL.
                    if(_cursor.moveToFirst()) {
                        final String _tmpJsonRules;
                        // Index 0 is JSON_RULES and index 1 is ETAG_RULES, following the SELECT
                        // list.
                        if (_cursor.isNull(0)) {
                            _tmpJsonRules = null;
                        } else {
                            _tmpJsonRules = _cursor.getString(0);
                        }
                        final String _tmpETagRules;
                        if (_cursor.isNull(1)) {
                            _tmpETagRules = null;
                        } else {
                            _tmpETagRules = _cursor.getString(1);
                        }
                        _result = new RulesColumn(_tmpJsonRules,_tmpETagRules);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Delegates to the interface's default implementation
    @Override
    public Object upsertColumn(final KeyValueSetting keyValueSetting, final Continuation<? super Number> $completion) {
        // Passes this DAO as the receiver, so the default body runs against this instance and its
        // database.
        return SettingsRulesDao.DefaultImpls.upsertColumn(this, keyValueSetting, $completion);
    }
}
