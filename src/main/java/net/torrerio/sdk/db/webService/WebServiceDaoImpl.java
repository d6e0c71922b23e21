/*
 * Room data access for the WEB_SERVICE table, where each row holds a URL, a request, a response
 * and an insert time. insertRow writes one entity through an INSERT OR REPLACE adapter inside a
 * transaction and returns its row id. queryWebServices reads rows back ten at a time, newest ID
 * first, through CoroutinesRoom as a suspend call. Both methods share one RoomDatabase and the
 * insertion adapter built in the constructor.
 */
package net.torrerio.sdk.db.webService;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import app.dbtasks.WebServiceDao;

@SuppressWarnings("unchecked")
public final class WebServiceDaoImpl implements WebServiceDao {
  /**
   * Shared by both methods for transactions and queries.
   */
  private final RoomDatabase __db;
  /**
   * Built once in the constructor and reused by every insertRow call.
   */
  private final EntityInsertionAdapter<WebServiceTable> __insertionAdapterOfWebServiceTable;

  public WebServiceDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebServiceTable = new EntityInsertionAdapter<WebServiceTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns a bound ID of 0 into NULL, so a new entity created with ID 0 lets SQLite
        // pick the key instead of storing 0; any other ID replaces the row with that ID.
        return "INSERT OR REPLACE INTO `WEB_SERVICE` (`ID`,`INSERT_TIME`,`URL`,`REQUEST`,`RESPONSE`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WebServiceTable value) {
        // Parameter numbers match the column order in the query; the three text columns go through
        // bindNull when null, because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getInsertTime());
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getRequest() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequest());
        }
        if (value.getResponse() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResponse());
        }
      }
    };
    // Created but never kept
    new EntityDeletionOrUpdateAdapter<WebServiceTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `WEB_SERVICE` WHERE `ID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WebServiceTable value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Created but never kept
    new EntityDeletionOrUpdateAdapter<WebServiceTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR REPLACE `WEB_SERVICE` SET `ID` = ?,`INSERT_TIME` = ?,`URL` = ?,`REQUEST` = ?,`RESPONSE` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WebServiceTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getInsertTime());
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getRequest() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequest());
        }
        if (value.getResponse() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResponse());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    // Created but never kept
    new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM WEB_SERVICE";
      }
    };
  }

  /**
   * The returned value is the new or replaced row id, useful when the entity was passed with
   * ID 0.
   */
  @Override
  public long insertRow(final WebServiceTable entity) {
    // Room refuses this blocking call when it is made from inside a suspending transaction on the
    // current thread.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; an exception leaves
    // endTransaction to roll it back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfWebServiceTable.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object queryWebServices(final int offset, final Continuation<? super List<WebServiceTable>> $completion) {
    // Pages of 10 rows, newest ID first; offset counts rows, not pages. Example:
    // offset 20 returns the 21st to 30th newest rows.
    final String _sql = "SELECT * FROM WEB_SERVICE ORDER BY ID DESC LIMIT ?,10";
    // One bind argument, the offset; the statement is borrowed from Room's pool and released in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite treats a negative offset as 0, so negative input returns the first page.
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs outside a transaction; the cancellation signal stops the query if the calling coroutine
    // is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WebServiceTable>>() {
      @Override
      public List<WebServiceTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * has no fixed order; a missing column
          // throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_TIME");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "REQUEST");
          final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "RESPONSE");
          // Presized to the cursor's row count, which is at most 10 given the LIMIT.
          final List<WebServiceTable> _result = new ArrayList<WebServiceTable>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row and skips the
          // loop body entirely on an empty page.
          while(_cursor.moveToNext()) {
            final WebServiceTable _item;
            final int _tmpId;
            // ID is read as an int although insertRow binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpInsertTime;
            _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpResponse;
            if (_cursor.isNull(_cursorIndexOfResponse)) {
              _tmpResponse = null;
            } else {
              _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
            }
            _item = new WebServiceTable(_tmpId,_tmpInsertTime,_tmpUrl,_tmpRequest,_tmpResponse);
            _result.add(_item);
          }
          // An offset past the last row gives an empty list, never null.
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool, on success and on
          // exception alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
