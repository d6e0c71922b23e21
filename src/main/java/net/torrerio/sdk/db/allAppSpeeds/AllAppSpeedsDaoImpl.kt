/*
 * Stores per-app traffic measurements in the ALL_APP_SPEEDS table and deletes rows older than 30
 * days, as a hand-written Room DAO. The init block builds the SQL adapters once, and the methods
 * reuse them. insertRow wraps a single INSERT OR REPLACE in a transaction. The suspend methods
 * hand their work to CoroutinesRoom.execute with the transaction flag set. deleteOldEntries
 * borrows the shared delete statement and gives it back after each call, so concurrent callers do
 * not bind into the same compiled statement.
 */
package net.torrerio.sdk.db.allAppSpeeds

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.dbtasks.AllAppSpeedsDao
import app.dbtasks.DateConverter
import java.util.concurrent.Callable

class AllAppSpeedsDaoImpl(private val database: RoomDatabase) :
    AllAppSpeedsDao {
    /**
     * Compiled once per DAO instance and reused by every insertRow call; it writes the entity's 19
     * columns in the order given in createQuery.
     */
    private val __insertionAdapterOfAllAppSpeedsTable: EntityInsertionAdapter<AllAppSpeedsTable>
    /**
     * Turns insertDate into a nullable Long before binding; a null result is stored as SQL NULL in
     * INSERT_DATE.
     */
    private val __dateConverter = DateConverter()
    /**
     * Shared by all deleteOldEntries calls; each acquire must be paired with a release, or the
     * statement is never handed out for reuse.
     */
    private val __preparedStmtOfDeleteOldEntries: SharedSQLiteStatement

    init {
        this.__insertionAdapterOfAllAppSpeedsTable =
            object : EntityInsertionAdapter<AllAppSpeedsTable>(database) {
                override fun createQuery(): String {
                    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A
                    // nonzero id such as 5 is kept, and OR REPLACE then overwrites any existing
                    // row 5 instead of failing on the primary key.
                    return "INSERT OR REPLACE INTO `ALL_APP_SPEEDS` (`ID`,`DEVICE_ID`,`INSERT_DATE`,`UID_NAME`,`APPLICATION_LABEL`,`NETWORK_TYPE`,`MEASUREMENT_DURATION`,`RX_DATA`,`TX_DATA`,`RX_SPEED`,`TX_SPEED`,`TOP_RX_SPEED`,`TOP_TX_SPEED`,`MEMORY`,`CPU`,`MIN_DOWNLOAD_SPEED`,`MAX_DOWNLOAD_SPEED`,`MIN_UPLOAD_SPEED`,`MAX_UPLOAD_SPEED`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                }

                // Placeholder indices are 1-based and must match the column list in createQuery
                // exactly; shifting one index stores every later value in the wrong column.
                override fun bind(statement: SupportSQLiteStatement, table: AllAppSpeedsTable) {
                    statement.bindLong(1, table.id)
                    if (table.deviceId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindString(2, table.deviceId)
                    }
                    val insertDateTmp = __dateConverter.toTimestamp(table.insertDate)
                    if (insertDateTmp == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindLong(3, insertDateTmp)
                    }
                    if (table.uidName == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindString(4, table.uidName)
                    }
                    if (table.appLabel == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindString(5, table.appLabel)
                    }
                    // SQLite binding has no int variant, so networkType is widened to Long and
                    // stored as INTEGER.
                    statement.bindLong(6, table.networkType.toLong())
                    statement.bindLong(7, table.measurementDuration)
                    statement.bindLong(8, table.rxData)
                    statement.bindLong(9, table.txData)
                    // Indices 10 to 19 are all Double fields bound as REAL, in the same order as
                    // the column list.
                    statement.bindDouble(10, table.rxSpeed)
                    statement.bindDouble(11, table.txSpeed)
                    statement.bindDouble(12, table.topRxSpeed)
                    statement.bindDouble(13, table.topTxSpeed)
                    statement.bindDouble(14, table.memory)
                    statement.bindDouble(15, table.cpu)
                    statement.bindDouble(16, table.minDownloadSpeed)
                    statement.bindDouble(17, table.maxDownloadSpeed)
                    statement.bindDouble(18, table.minUploadSpeed)
                    statement.bindDouble(19, table.maxUploadSpeed)
                }
            }
        // Built but not kept: no method of this DAO uses it
        object : EntityDeletionOrUpdateAdapter<AllAppSpeedsTable>(database) {
            override fun createQuery(): String {
                return "DELETE FROM `ALL_APP_SPEEDS` WHERE `ID` = ?"
            }

            override fun bind(statement: SupportSQLiteStatement, table: AllAppSpeedsTable) {
                statement.bindLong(1, table.id)
            }
        }
        // Built but not kept: no method of this DAO uses it
        object : EntityDeletionOrUpdateAdapter<AllAppSpeedsTable>(database) {
            override fun createQuery(): String {
                return "UPDATE OR REPLACE `ALL_APP_SPEEDS` SET `ID` = ?,`DEVICE_ID` = ?,`INSERT_DATE` = ?,`UID_NAME` = ?,`APPLICATION_LABEL` = ?,`NETWORK_TYPE` = ?,`MEASUREMENT_DURATION` = ?,`RX_DATA` = ?,`TX_DATA` = ?,`RX_SPEED` = ?,`TX_SPEED` = ?,`TOP_RX_SPEED` = ?,`TOP_TX_SPEED` = ?,`MEMORY` = ?,`CPU` = ?,`MIN_DOWNLOAD_SPEED` = ?,`MAX_DOWNLOAD_SPEED` = ?,`MIN_UPLOAD_SPEED` = ?,`MAX_UPLOAD_SPEED` = ? WHERE `ID` = ?"
            }

            override fun bind(statement: SupportSQLiteStatement, table: AllAppSpeedsTable) {
                // Index 1 sets the new ID value, and index 20 below fills the WHERE clause, so a
                // row is matched and rewritten under its own id.
                statement.bindLong(1, table.id)
                if (table.deviceId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, table.deviceId)
                }
                val insertDateTmp = __dateConverter.toTimestamp(table.insertDate)
                if (insertDateTmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, insertDateTmp)
                }
                if (table.uidName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, table.uidName)
                }
                if (table.appLabel == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, table.appLabel)
                }
                statement.bindLong(6, table.networkType.toLong())
                statement.bindLong(7, table.measurementDuration)
                statement.bindLong(8, table.rxData)
                statement.bindLong(9, table.txData)
                statement.bindDouble(10, table.rxSpeed)
                statement.bindDouble(11, table.txSpeed)
                statement.bindDouble(12, table.topRxSpeed)
                statement.bindDouble(13, table.topTxSpeed)
                statement.bindDouble(14, table.memory)
                statement.bindDouble(15, table.cpu)
                statement.bindDouble(16, table.minDownloadSpeed)
                statement.bindDouble(17, table.maxDownloadSpeed)
                statement.bindDouble(18, table.minUploadSpeed)
                statement.bindDouble(19, table.maxUploadSpeed)
                statement.bindLong(20, table.id)
            }
        }
        // Being a SharedSQLiteStatement, this delete is compiled lazily and cached, so repeated
        // pruning does not re-parse the SQL.
        this.__preparedStmtOfDeleteOldEntries =
            object : SharedSQLiteStatement(database) {
                override fun createQuery(): String {
                    // Deletes rows whose INSERT_DATE is more than 30 days before now.
                    // strftime('%s') yields Unix seconds, and the * 1000 puts the cutoff in the
                    // same milliseconds unit that INSERT_DATE holds when toTimestamp stores
                    // Date time. With seconds, the cutoff would match almost no rows.
                    return "DELETE FROM ALL_APP_SPEEDS WHERE INSERT_DATE < strftime('%s', 'now', '-30 day') * 1000"
                }
            }
        // Built but not kept: no method of this DAO uses it
        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String {
                return "DELETE FROM ALL_APP_SPEEDS"
            }
        }
    }

    /**
     * Blocking insert that returns the rowid SQLite reports for the written row. With nullif,
     * passing id 0 yields the newly generated id.
     */
    override fun insertRow(allAppSpeeds: AllAppSpeedsTable): Long {
        // Room check that fails fast if this blocking method is called while a coroutine-held
        // transaction is active.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        // endTransaction in finally always closes the transaction. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and the insert is rolled back.
        return try {
            // Returns the inserted row's id, or -1 if the statement reports that no row was
            // written.
            val _result = __insertionAdapterOfAllAppSpeedsTable.insertAndReturnId(allAppSpeeds)
            database.setTransactionSuccessful()
            _result
        } finally {
            database.endTransaction()
        }
    }

    /**
     * This suspend wrapper runs the blocking insert on Room's transaction executor, as
     * deleteOldEntries does.
     */
    override suspend fun insert(allAppSpeeds: AllAppSpeedsTable): Number = CoroutinesRoom.execute(database, true, Callable { insertRow(allAppSpeeds) })
    /**
     * The true flag makes CoroutinesRoom run the block on Room's transaction dispatcher. The
     * result is the number of rows removed, and it is 0 when no row is older than the cutoff.
     */
    override suspend fun deleteOldEntries(): Int = CoroutinesRoom.execute(
        this.database,
        true,
        Callable<Int> {
            // The statement is acquired before the transaction begins, and the finally block
            // returns it even if the delete throws.
            val _stmt: SupportSQLiteStatement = this@AllAppSpeedsDaoImpl.__preparedStmtOfDeleteOldEntries.acquire()
            database.beginTransaction()
            return@Callable try {
                // executeUpdateDelete reports how many rows matched the 30-day condition.
                val _result: Int = _stmt.executeUpdateDelete()
                database.setTransactionSuccessful()
                _result
            } finally {
                // Ending the transaction before the release means the statement goes back to the
                // pool only after the delete is committed or rolled back.
                database.endTransaction()
                __preparedStmtOfDeleteOldEntries.release(_stmt)
            }
        }
    )

}
