/*
 * Implements the first-registration DAO against a RoomDatabase using Room's runtime helpers. The
 * init block builds the statement adapters once for each instance. getLatest runs a read-only
 * query through CoroutinesRoom with a cancellation signal. insert hands the blocking insertRow to
 * CoroutinesRoom, which runs it inside a write transaction away from the caller's thread. The
 * adapters and statements hold compiled SQL bound to __db, so this object must live with that
 * database.
 */
package net.torrerio.sdk.db.firstRegistration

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
import java.util.concurrent.Callable

class FirstRegistrationDoneDaoImpl(
    private val __db: RoomDatabase,
) : FirstRegistrationDoneDao {
    /**
     * Builds the INSERT OR REPLACE statement. A new row whose FIRST_REGISTRATION_DONE clashes with
     * a constrained existing value replaces that row instead of failing.
     */
    private val __insertionAdapterOfFirstRegistrationDoneTable:
            EntityInsertionAdapter<FirstRegistrationDoneTable>

    private val __deleteAdapterOfFirstRegistrationDoneTable:
            EntityDeletionOrUpdateAdapter<FirstRegistrationDoneTable>

    private val __updateAdapterOfFirstRegistrationDoneTable:
            EntityDeletionOrUpdateAdapter<FirstRegistrationDoneTable>

    /**
     * A shared statement is compiled once and then reused between acquire and release. It is not
     * safe to use it from two threads at the same time.
     */
    private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
    /**
     * Delegates to the blocking insertRow, run on Room's transaction executor, which asserts it is
     * not inside a suspending transaction.
     */
    public override suspend  fun insert(firstRegistrationDoneTable: FirstRegistrationDoneTable):
            Number = CoroutinesRoom.execute(__db, true, Callable { insertRow(firstRegistrationDoneTable) })

    /**
     * Reads a single row. With stored values 0 and 1, the DESC order puts 1 first, so the result
     * is registrationDone = 1 and isDone is true.
     */
    public override suspend fun getLatest(): FirstRegistrationDoneTable? {
        val _sql: String =
            "SELECT * FROM FIRST_REGISTRATION_BACKGROUND_WORKER ORDER BY FIRST_REGISTRATION_DONE DESC LIMIT 1"
        // The query takes no arguments, so acquire is given 0 bind slots. The pooled query object
        // must be released once the read is done.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable<FirstRegistrationDoneTable?> {
            val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
            try {
                // This throws if the result set lacks the column, so a schema mismatch fails here
                // rather than returning a wrong value.
                val _cursorIndexOfRegistrationDone: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "FIRST_REGISTRATION_DONE")
                val _result: FirstRegistrationDoneTable?
                if (_cursor.moveToFirst()) {
                    val _tmpRegistrationDone: Int
                    _tmpRegistrationDone = _cursor.getInt(_cursorIndexOfRegistrationDone)
                    _result = FirstRegistrationDoneTable(_tmpRegistrationDone)
                } else {
                    _result = null
                }
                _result
            } finally {
                // The cursor is closed and the statement returned to the pool on every path,
                // including exceptions thrown by the column lookup.
                _cursor.close()
                _statement.release()
            }
        })
    }

        init {
            this.__insertionAdapterOfFirstRegistrationDoneTable = object :
                EntityInsertionAdapter<FirstRegistrationDoneTable>(__db) {
              public override fun createQuery(): String = "INSERT OR REPLACE INTO `FIRST_REGISTRATION_BACKGROUND_WORKER` (`FIRST_REGISTRATION_DONE`) VALUES (?)"

              public override fun bind(statement: SupportSQLiteStatement, entity: FirstRegistrationDoneTable) {
                statement.bindLong(1, entity.registrationDone.toLong())
              }
            }

            this.__deleteAdapterOfFirstRegistrationDoneTable = object :
                EntityDeletionOrUpdateAdapter<FirstRegistrationDoneTable>(__db) {
              public override fun createQuery(): String = "DELETE FROM `FIRST_REGISTRATION_BACKGROUND_WORKER` WHERE `FIRST_REGISTRATION_DONE` = ?"

              public override fun bind(statement: SupportSQLiteStatement, entity: FirstRegistrationDoneTable) {
                statement.bindLong(1, entity.registrationDone.toLong())
              }
            }

            this.__updateAdapterOfFirstRegistrationDoneTable = object :
                EntityDeletionOrUpdateAdapter<FirstRegistrationDoneTable>(__db) {
              public override fun createQuery(): String = "UPDATE OR REPLACE `FIRST_REGISTRATION_BACKGROUND_WORKER` SET `FIRST_REGISTRATION_DONE` = ? WHERE `FIRST_REGISTRATION_DONE` = ?"

              public override fun bind(statement: SupportSQLiteStatement,
                  entity: FirstRegistrationDoneTable) {
                statement.bindLong(1, entity.registrationDone.toLong())
                statement.bindLong(2, entity.registrationDone.toLong())
              }
            }

            this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
              public override fun createQuery(): String {
                return "DELETE FROM FIRST_REGISTRATION_BACKGROUND_WORKER"
              }
            }
        }

        /**
         * This runs synchronously on the calling thread. Suspending callers go through insert so
         * that it runs on Room's executor.
         */
        override fun insertRow(entity: FirstRegistrationDoneTable): Long {
            // This throws when the call comes from inside a coroutine transaction, where a
            // blocking beginTransaction on this thread could conflict with it.
            __db.assertNotSuspendingTransaction()
            __db.beginTransaction()
            try {
                // Returns the SQLite row id of the written row, and insert passes it back to its
                // caller as a Number.
                val _result: Long = __insertionAdapterOfFirstRegistrationDoneTable.insertAndReturnId(entity)
                // The transaction commits only if this is reached. If insertion throws,
                // endTransaction in finally rolls the transaction back.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        }

}
