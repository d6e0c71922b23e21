/*
 * Stores pairs of JSON and command strings in the OFFLINE table using Room's runtime helpers. The
 * init block prepares the insert, delete and update adapters and two shared statements once for
 * each instance. insertOffline sends insertRow through CoroutinesRoom as a write transaction.
 * getAll reads every row into OfflineTable objects under a cancellation signal. deleteById runs a
 * pooled DELETE inside its own transaction. insertRow asserts that it is not called from inside a
 * suspending transaction.
 */
package net.torrerio.sdk.db.offline

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.dbtasks.OfflineDao
import java.util.concurrent.Callable

class OfflineDaoImpl(
  private val __db: RoomDatabase,
) : OfflineDao {
  /**
   * Writes all three columns and turns id 0 into NULL, so SQLite generates the key.
   */
  private val __insertionAdapterOfOfflineTable: EntityInsertionAdapter<OfflineTable>

  private val __deleteAdapterOfOfflineTable: EntityDeletionOrUpdateAdapter<OfflineTable>

  private val __updateAdapterOfOfflineTable: EntityDeletionOrUpdateAdapter<OfflineTable>

  /**
   * Compiled once and shared. Each call to deleteById acquires it, binds the id, and then releases
   * it.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  /**
   * Resolves to the row id that insertRow returns, so callers can learn the key SQLite generated
   * for an id of 0.
   */
  public override suspend fun insertOffline(offlineTable: OfflineTable): Number = CoroutinesRoom.execute(__db, true, Callable { insertRow(offlineTable) })

  public override suspend fun getAll(): List<OfflineTable> {
    val _sql: String = "SELECT * FROM OFFLINE"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets Room abort the SELECT if the awaiting coroutine is cancelled.
    val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<List<OfflineTable>> {
      val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
      try {
        // Looks up each column index once before the loop and throws if a column is missing. Every
        // row is then read by index.
        val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ID")
        val _cursorIndexOfJson: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "JSON")
        val _cursorIndexOfCommand: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "COMMAND")
        // The list is sized to the row count in advance. An empty table gives an empty list, never
        // null.
        val _result: MutableList<OfflineTable> = ArrayList<OfflineTable>(_cursor.count)
        // moveToNext begins before the first row, so every row is visited exactly once, in the
        // order SQLite returns them.
        while (_cursor.moveToNext()) {
          val _item: OfflineTable
          val _tmpId: Int
          _tmpId = _cursor.getInt(_cursorIndexOfId)
          val _tmpJson: String
          _tmpJson = _cursor.getString(_cursorIndexOfJson)
          val _tmpCommand: String
          _tmpCommand = _cursor.getString(_cursorIndexOfCommand)
          _item = OfflineTable(_tmpId,_tmpJson,_tmpCommand)
          _result.add(_item)
        }
        _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    })
  }

  public override suspend fun deleteById(ID: Int): Int {
    return CoroutinesRoom.execute(__db, true, Callable<Int> {
      // Takes the shared compiled statement. It must be handed back through release in finally, or
      // later calls cannot reuse it.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
      var _argIndex: Int = 1
      // Bind indexes start at 1, matching the single ? in the DELETE.
      _stmt.bindLong(_argIndex,ID.toLong())
      __db.beginTransaction()
      try {
        // Returns the number of rows removed: 1 when the id exists and 0 when it does not. A
        // missing id does not raise an error.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        return@Callable _result
      } finally {
        __db.endTransaction()
        // The statement is released only after the transaction has ended, so it is not reused
        // while still part of an open transaction.
        __preparedStmtOfDeleteById.release(_stmt)
      }
    })
  }

  init {
    this.__insertionAdapterOfOfflineTable = object : EntityInsertionAdapter<OfflineTable>(__db) {
      // For example, OfflineTable(0, json, cmd) binds 0, which nullif turns into NULL, and SQLite
      // assigns the next id. OfflineTable(5, …) binds 5 and replaces any existing row 5 in place.
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `OFFLINE` (`ID`,`JSON`,`COMMAND`) VALUES (nullif(?, 0),?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: OfflineTable) {
        statement.bindLong(1, entity.id.toLong())
        // Both text columns are bound as NULL when the value is null and as the string otherwise.
        // Positions 2 and 3 follow the column order in createQuery.
        if (entity.json == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.json)
        }
        if (entity.command == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.command)
        }
      }
    }
    this.__deleteAdapterOfOfflineTable = object : EntityDeletionOrUpdateAdapter<OfflineTable>(__db) {
      public override fun createQuery(): String = "DELETE FROM `OFFLINE` WHERE `ID` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: OfflineTable) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfOfflineTable = object : EntityDeletionOrUpdateAdapter<OfflineTable>(__db) {
      // The fourth placeholder picks the target row by the entity's id, and the first writes the
      // same id back.
      public override fun createQuery(): String = "UPDATE OR REPLACE `OFFLINE` SET `ID` = ?,`JSON` = ?,`COMMAND` = ? WHERE `ID` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: OfflineTable) {
        statement.bindLong(1, entity.id.toLong())
        if (entity.json == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.json)
        }
        if (entity.command == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.command)
        }
        statement.bindLong(4, entity.id.toLong())
      }
    }
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        return "DELETE FROM OFFLINE WHERE ID = ?"
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        return "DELETE FROM OFFLINE"
      }
    }
  }

  /**
   * Blocking insert inside its own transaction. If insertAndReturnId throws, no commit is marked
   * and endTransaction rolls back.
   */
  override fun insertRow(entity: OfflineTable): Long {
    // Fails fast when called from inside a coroutine transaction. Suspending callers should use
    // insertOffline instead.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // Returns the rowid of the inserted or replacing row, which is the id SQLite generated when
      // the entity's id was 0.
      val _result: Long = __insertionAdapterOfOfflineTable.insertAndReturnId(entity)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }
}
