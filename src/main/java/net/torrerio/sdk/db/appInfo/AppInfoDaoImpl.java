package net.torrerio.sdk.db.appInfo;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.dbtasks.BaseEntity;

/**
 * Room-style data access for the APP_INFO table; write paths run inside a transaction, and the
 * coroutine entry points run through CoroutinesRoom.
 */
public final class AppInfoDaoImpl implements AppInfoDao {
   private final RoomDatabase __db;

   private final EntityInsertionAdapter<AppInfoTable> __insertionAdapterOfAppInfoTable;

   private final EntityDeletionOrUpdateAdapter<AppInfoTable> __updateAdapterOfAppInfoTable;

   private final SharedSQLiteStatement __preparedStmtOfDeleteByUidName;

   public AppInfoDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfAppInfoTable = new EntityInsertionAdapter<AppInfoTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            // INSERT OR REPLACE means a row that collides on a unique or primary key is deleted
            // and replaced rather than making the insert fail.
            return "INSERT OR REPLACE INTO `APP_INFO` (`UID`,`UID_NAME`,`LABEL`,`SOURCE_DIR`,`ID`,`DEVICE_ID`,`INSERT_DATE`,`IS_SENT`) VALUES (?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(
             @NotNull SupportSQLiteStatement statement,
             @Nullable AppInfoTable entity) {
            // Placeholder order must match the column list in createQuery: UID is 1, UID_NAME is
            // 2, and so on up to IS_SENT at 8.
            statement.bindLong(1, entity.getUid());
            if (entity.getUidName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUidName());
            }
            if (entity.getLabel() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getLabel());
            }
            if (entity.getSourceDir() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getSourceDir());
            }
            // Columns 5 to 8 come from the embedded BaseEntity; when it is null, all four are
            // bound as NULL so no placeholder is left unbound.
            BaseEntity _tmpBaseEntity = entity.getBaseEntity();
            if (_tmpBaseEntity != null) {
               statement.bindLong(5, _tmpBaseEntity.getRecordId());
               if (_tmpBaseEntity.getDeviceId() == null) {
                  statement.bindNull(6);
               } else {
                  statement.bindString(6, _tmpBaseEntity.getDeviceId());
               }
               if (_tmpBaseEntity.getInsertDate() == null) {
                  statement.bindNull(7);
               } else {
                  statement.bindString(7, _tmpBaseEntity.getInsertDate());
               }
               // The boolean is stored as an integer, so true becomes 1 and false becomes 0.
               final int _tmp = _tmpBaseEntity.isSent() ? 1 : 0;
               statement.bindLong(8, _tmp);
            } else {
               statement.bindNull(5);
               statement.bindNull(6);
               statement.bindNull(7);
               statement.bindNull(8);
            }
         }
      };
      // This delete adapter is built but never stored, so nothing in this class can use it.
      new EntityDeletionOrUpdateAdapter<AppInfoTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            return "DELETE FROM `APP_INFO` WHERE `UID_NAME` = ?";
         }

         @Override
         public void bind(
             @NotNull SupportSQLiteStatement statement,
             @Nullable AppInfoTable entity) {
            if (entity.getUidName() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUidName());
            }
         }
      };
      this.__updateAdapterOfAppInfoTable = new EntityDeletionOrUpdateAdapter<AppInfoTable>(__db) {
         @Override
         @NotNull
         public String createQuery() {
            // Rows are matched on UID_NAME, so UID_NAME acts as the key here; the ninth
            // placeholder repeats the entity's UID_NAME for the WHERE clause.
            return "UPDATE OR REPLACE `APP_INFO` SET `UID` = ?,`UID_NAME` = ?,`LABEL` = ?,`SOURCE_DIR` = ?,`ID` = ?,`DEVICE_ID` = ?,`INSERT_DATE` = ?,`IS_SENT` = ? WHERE `UID_NAME` = ?";
         }

         @Override
         public void bind(
             @NotNull SupportSQLiteStatement statement,
             @Nullable AppInfoTable entity) {
            statement.bindLong(1, entity.getUid());
            if (entity.getUidName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUidName());
            }
            if (entity.getLabel() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getLabel());
            }
            if (entity.getSourceDir() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getSourceDir());
            }
            BaseEntity _tmpBaseEntity = entity.getBaseEntity();
            if (_tmpBaseEntity != null) {
               statement.bindLong(5, _tmpBaseEntity.getRecordId());
               if (_tmpBaseEntity.getDeviceId() == null) {
                  statement.bindNull(6);
               } else {
                  statement.bindString(6, _tmpBaseEntity.getDeviceId());
               }
               if (_tmpBaseEntity.getInsertDate() == null) {
                  statement.bindNull(7);
               } else {
                  statement.bindString(7, _tmpBaseEntity.getInsertDate());
               }
               final int _tmp = _tmpBaseEntity.isSent() ? 1 : 0;
               statement.bindLong(8, _tmp);
            } else {
               statement.bindNull(5);
               statement.bindNull(6);
               statement.bindNull(7);
               statement.bindNull(8);
            }
            // With a null UID_NAME, the WHERE clause compares against NULL, which matches no row,
            // so the update count is 0.
            if (entity.getUidName() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getUidName());
            }
         }
      };
      // The statement is shared and reused; every acquire must be paired with a release, which
      // deleteByUidName does in its finally block.
      this.__preparedStmtOfDeleteByUidName = new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            return "DELETE FROM APP_INFO WHERE UID_NAME = ?";
         }
      };
      // This delete-all statement is never stored or used.
      new SharedSQLiteStatement(__db) {
         @NotNull
         @Override
         public String createQuery() {
            return "DELETE FROM APP_INFO";
         }
      };
   }

   @Nullable
   @Override
   public Object insert(@NotNull final AppInfoTable appInfo,
       @NotNull final Continuation<? super Number> $completion) {
      // Delegates to the interface's default implementation, which updates a stored row or
      // inserts a new one.
      return AppInfoDao.DefaultImpls.insert(AppInfoDaoImpl.this, appInfo, $completion);
   }

   /**
    * Returns the number of rows updated; 0 means no row had a matching UID_NAME.
    */
   @Override
   public int update(final AppInfoTable appInfo) {
      // A blocking transaction must not start while a suspending transaction is active on the same
      // database.
      __db.assertNotSuspendingTransaction();
      int _total = 0;
      __db.beginTransaction();
      try {
        _total +=__updateAdapterOfAppInfoTable.handle(appInfo);
        __db.setTransactionSuccessful();
        return _total;
      } finally {
        __db.endTransaction();
      }
   }

   /**
    * Returns the rowid of the inserted or replaced row, or -1 if the insert did not happen.
    */
   @Override
   public long insertRow(final AppInfoTable appInfo) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        long _result =__insertionAdapterOfAppInfoTable.insertAndReturnId(appInfo);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
   }

   @Nullable
   @Override
   public Object deleteByUidName(@NotNull final String uidName,
       @NotNull final Continuation<? super Integer> $completion) {
      // The true argument marks this as a transaction, so Room runs it on its write executor.
      return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUidName.acquire();
            int _argIndex = 1;
            if (uidName == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindString(_argIndex, uidName);
            }
            // endTransaction in finally rolls back unless setTransactionSuccessful was reached,
            // and the release then returns the statement for reuse.
            __db.beginTransaction();
            try {
               final Integer _result = _stmt.executeUpdateDelete();
               __db.setTransactionSuccessful();
               return _result;
            } finally {
               __db.endTransaction();
               __preparedStmtOfDeleteByUidName.release(_stmt);
            }
         }
      }, $completion);
   }

   @Nullable
   public Object existsByUidName(@NotNull final String uidName,
       @NotNull final Continuation<? super Boolean> $completion) {
      // EXISTS always yields exactly one row holding 0 or 1, so a null result only comes from an
      // empty or NULL cursor.
      final String _sql = "SELECT EXISTS(SELECT * FROM APP_INFO WHERE UID_NAME = ?)";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      if (uidName == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, uidName);
      }
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          // The query runs under the cancellation signal passed to execute, so a cancelled
          // coroutine can stop it.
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
            // The cursor is closed and the query released even if reading throws; the query is not
            // released if the callable never runs.
            _cursor.close();
            _statement.release();
          }
        }
      }, $completion);
   }
}
