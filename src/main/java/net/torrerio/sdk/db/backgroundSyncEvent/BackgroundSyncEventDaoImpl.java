package net.torrerio.sdk.db.backgroundSyncEvent;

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

/**
 * Room-style data access for the BACKGROUND_SYNC_EVENT table; the writes run in transactions.
 */
public final class BackgroundSyncEventDaoImpl implements BackgroundSyncEventDao {
   private final RoomDatabase __db;

   private final EntityInsertionAdapter<BackgroundSyncEventTable> __insertionAdapterOfBackgroundSyncEventTable;

   private final EntityDeletionOrUpdateAdapter<BackgroundSyncEventTable> __updateAdapterOfBackgroundSyncEventTable;

   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public BackgroundSyncEventDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfBackgroundSyncEventTable = new EntityInsertionAdapter<BackgroundSyncEventTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            // When an EVENT_ID is reused, the old row is replaced instead of the insert failing.
            return "INSERT OR REPLACE INTO `BACKGROUND_SYNC_EVENT` (`EVENT_ID`,`EVENT_TIME`) VALUES (?,?)";
         }

         @Override
         public void bind(@NotNull SupportSQLiteStatement statement,
             BackgroundSyncEventTable entity) {
            statement.bindLong(1, entity.getEventId());
            statement.bindLong(2, entity.getEventTime());
         }
      };
      // This delete adapter is built but never stored.
      new EntityDeletionOrUpdateAdapter<BackgroundSyncEventTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            return "DELETE FROM `BACKGROUND_SYNC_EVENT` WHERE `EVENT_ID` = ?";
         }

         @Override
         public void bind(@NotNull SupportSQLiteStatement statement,
             BackgroundSyncEventTable entity) {
            statement.bindLong(1, entity.getEventId());
         }
      };
      this.__updateAdapterOfBackgroundSyncEventTable = new EntityDeletionOrUpdateAdapter<BackgroundSyncEventTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            // The key is bound twice: once as the new value at position 1 and once in the WHERE
            // clause at position 3. Both come from the same entity, so the key never changes
            // through this path.
            return "UPDATE OR REPLACE `BACKGROUND_SYNC_EVENT` SET `EVENT_ID` = ?,`EVENT_TIME` = ? WHERE `EVENT_ID` = ?";
         }

         @Override
         public void bind(@NotNull SupportSQLiteStatement statement,
             BackgroundSyncEventTable entity) {
            statement.bindLong(1, entity.getEventId());
            statement.bindLong(2, entity.getEventTime());
            statement.bindLong(3, entity.getEventId());
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            return "DELETE FROM BACKGROUND_SYNC_EVENT";
         }
      };
   }

   @Nullable
   @Override
   public Object insert(@NotNull final BackgroundSyncEventTable backgroundSyncEventTable,
       @NotNull final Continuation<? super Number> $completion) {
      return BackgroundSyncEventDao.DefaultImpls.insert(BackgroundSyncEventDaoImpl.this, backgroundSyncEventTable, $completion);
   }

   /**
    * Returns 0 when no row has that EVENT_ID.
    */
   @Override
   public int update(final BackgroundSyncEventTable entity) {
      __db.assertNotSuspendingTransaction();
      int _total = 0;
      __db.beginTransaction();
      try {
        _total +=__updateAdapterOfBackgroundSyncEventTable.handle(entity);
        __db.setTransactionSuccessful();
        return _total;
      } finally {
        __db.endTransaction();
      }
   }

   /**
    * Returns the rowid; since EVENT_ID is an integer primary key, this normally equals the event
    * id, or -1 on failure.
    */
   @Override
   public long insertRow(final BackgroundSyncEventTable entity) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        long _result =__insertionAdapterOfBackgroundSyncEventTable.insertAndReturnId(entity);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
   }

   @Nullable
   @Override
   public Object deleteAll(@NotNull final Continuation<? super Integer> $completion) {
      // Runs as a transaction on the write executor and returns the number of rows deleted, which
      // is 0 for an empty table.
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
             __preparedStmtOfDeleteAll.release(_stmt);
           }
         }
      }, $completion);
   }

   @Nullable
   public Object existsById(final int eventID, @NotNull final Continuation<? super Boolean> $completion) {
      // Always returns one row holding 0 or 1, so the result is true or false.
      final String _sql = "SELECT EXISTS(SELECT * FROM BACKGROUND_SYNC_EVENT WHERE EVENT_ID = ?)";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, eventID);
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
                _result = _tmp != 0;
              }
            }
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }

   @Nullable
   @Override
   public Object getAll(
       @NotNull final Continuation<? super List<BackgroundSyncEventTable>> $completion)
       {
      final String _sql = "SELECT * FROM BACKGROUND_SYNC_EVENT";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // Passing false means no transaction; the read runs on the query executor and can be
      // cancelled.
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BackgroundSyncEventTable>>() {
        @Override
        public List<BackgroundSyncEventTable> call() throws Exception {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Columns are looked up by name because SELECT * gives no fixed order; a missing
            // column throws IllegalArgumentException.
            final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "EVENT_ID");
            final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EVENT_TIME");
            // The list is sized from the row count, and an empty table gives an empty list, never
            // null.
            final List<BackgroundSyncEventTable> _result = new ArrayList<BackgroundSyncEventTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BackgroundSyncEventTable _item;
              final int _tmpEventID;
              _tmpEventID = _cursor.getInt(_cursorIndexOfEventID);
              final long _tmpEventTime;
              _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
              _item = new BackgroundSyncEventTable(_tmpEventID,_tmpEventTime);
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
