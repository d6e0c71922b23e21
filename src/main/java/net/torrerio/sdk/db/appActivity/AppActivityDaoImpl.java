/*
 * Stores and reads APP_ACTIVITY rows, each an event id with a time, through Room. The constructor
 * builds three reusable statements bound to the database: an insert that replaces any row with the
 * same EVENT_ID, an update keyed on EVENT_ID, and a delete of every row. The blocking methods
 * update and insertRow each run their statement in their own transaction. The methods deleteAll,
 * existsByEventId and getAll instead hand a Callable to CoroutinesRoom, which runs it on Room's
 * executor and resumes the calling coroutine with the result.
 */
package net.torrerio.sdk.db.appActivity;

import android.database.Cursor;
import android.os.CancellationSignal;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppActivityDaoImpl implements AppActivityDao {
   private final RoomDatabase __db;

   private final EntityInsertionAdapter<AppActivityTable> __insertionAdapterOfAppActivityTable;

   private final EntityDeletionOrUpdateAdapter<AppActivityTable> __updateAdapterOfAppActivityTable;

   /**
    * A single compiled DELETE is reused by acquiring and releasing it on each call.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public AppActivityDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfAppActivityTable = new EntityInsertionAdapter<AppActivityTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            // With OR REPLACE, inserting an event id that already exists deletes the old row and
            // writes the new one instead of failing on the primary key.
            return "INSERT OR REPLACE INTO `APP_ACTIVITY` (`EVENT_ID`,`EVENT_TIME`) VALUES (?,?)";
         }

         @Override
         public void bind(@NotNull SupportSQLiteStatement statement,
             AppActivityTable entity) {
            // Indexes 1 and 2 follow the column order in the query above, so the two must change
            // together.
            statement.bindLong(1, entity.getEventId());
            statement.bindLong(2, entity.getEventTime());
         }
      };
      this.__updateAdapterOfAppActivityTable = new EntityDeletionOrUpdateAdapter<AppActivityTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            return "UPDATE OR REPLACE `APP_ACTIVITY` SET `EVENT_ID` = ?,`EVENT_TIME` = ? WHERE `EVENT_ID` = ?";
         }

         @Override
         public void bind(@NotNull SupportSQLiteStatement statement,
             AppActivityTable entity) {
            statement.bindLong(1, entity.getEventId());
            statement.bindLong(2, entity.getEventTime());
            // The third placeholder is the WHERE key and takes the same event id as the SET value,
            // so only EVENT_TIME really changes; if no row has that id, nothing is written.
            statement.bindLong(3, entity.getEventId());
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            return "DELETE FROM APP_ACTIVITY";
         }
      };
   }

   @Nullable
   @Override
   public Object insert(@NotNull final AppActivityTable appActivityTable,
       @NotNull final Continuation<? super Number> $completion) {
      // Delegates to the interface's DefaultImpls with this DAO as the receiver, so the behaviour
      // is that default body running against this object's methods.
      return AppActivityDao.DefaultImpls.insert(AppActivityDaoImpl.this, appActivityTable, $completion);
   }
   @Override
   public int update(final AppActivityTable entity) {
      // Room's check throws here when the calling thread is inside a suspending transaction.
      __db.assertNotSuspendingTransaction();
      int _total = 0;
      __db.beginTransaction();
      try {
        // handle returns the number of rows the UPDATE changed, so the result is 1 when the event
        // id exists and 0 when it does not.
        _total +=__updateAdapterOfAppActivityTable.handle(entity);
        // This is reached only if handle returns normally; on an exception, endTransaction rolls
        // the update back.
        __db.setTransactionSuccessful();
        return _total;
      } finally {
        __db.endTransaction();
      }
   }
   @Override
   public long insertRow(final AppActivityTable entity) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        // Returns the rowid of the written row; with OR REPLACE an existing id is overwritten
        // rather than rejected.
        long _result =__insertionAdapterOfAppActivityTable.insertAndReturnId(entity);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
   }

   @Nullable
   @Override
   public Object deleteAll(@NotNull final Continuation<? super Integer> $completion) {
      // Passing true runs the Callable as a write in a transaction on Room's executor.
      return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
           final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
           __db.beginTransaction();
           try {
             final Integer _result = _stmt.executeUpdateDelete();
             __db.setTransactionSuccessful();
             return _result;
           } finally {
             __db.endTransaction();
             // Releasing in finally hands the shared statement back even when the delete throws.
             __preparedStmtOfDeleteAll.release(_stmt);
           }
         }
      }, $completion);
   }

   @Nullable
   public Object existsByEventId(final int eventID, @NotNull final Continuation<? super Boolean> $completion) {
      // EXISTS yields one row holding 0 or 1, so the null paths below apply only if the cursor
      // comes back with no row.
      final String _sql = "SELECT EXISTS(SELECT * FROM APP_ACTIVITY WHERE EVENT_ID = ?)";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, eventID);
      // The signal lets a cancelled coroutine abort the running query.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            Boolean _result = null;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              if (_tmp != null) {
                // Any non-zero value maps to true, so 1 gives true and 0 gives false.
                _result = _tmp != 0;
              }
            }
            return _result;
          } finally {
            _cursor.close();
            // release returns the pooled query, so _statement must not be used after this point.
            _statement.release();
          }
        }
      }, $completion);
   }

   @Nullable
   @Override
   public Object getAll(
       @NotNull final Continuation<? super List<AppActivityTable>> $completion)
       {
      // With no ORDER BY, the order of the returned list is left to SQLite.
      final String _sql = "SELECT * FROM APP_ACTIVITY";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AppActivityTable>>() {
        @Override
        public List<AppActivityTable> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "EVENT_ID");
            final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EVENT_TIME");
            // getCount only sizes the list; an empty table gives an empty list, not null.
            final List<AppActivityTable> _result = new ArrayList<AppActivityTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AppActivityTable _item;
              final int _tmpEventID;
              _tmpEventID = _cursor.getInt(_cursorIndexOfEventID);
              final long _tmpEventTime;
              _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
              _item = new AppActivityTable(_tmpEventID,_tmpEventTime);
              _result.add(_item);
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }
}
