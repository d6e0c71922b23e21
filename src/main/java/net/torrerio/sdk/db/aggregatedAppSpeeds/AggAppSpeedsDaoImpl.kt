/*
 * Stores aggregated per-application traffic and resource measurements in a Room-managed SQLite
 * table and reads them back as AggAppSpeedsTable rows. The init block builds an insertion adapter
 * and two shared delete statements once, and the methods reuse them. Each shared statement is
 * acquired, bound, run inside an explicit transaction and released in a finally block, so one
 * compiled statement can serve repeated calls. Suspend methods wrap their work in a Callable
 * passed to CoroutinesRoom.execute, which runs it off the caller's thread; writes pass true so
 * they run as transactions. One DateConverter instance turns the INSERT_DATE primary key into a
 * Long when binding and back into a Date when reading.
 */
package net.torrerio.sdk.db.aggregatedAppSpeeds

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
import app.dbtasks.AggAppSpeedsDao
import app.dbtasks.DateConverter
import java.util.Date
import java.util.concurrent.Callable

/**
 * Implements AggAppSpeedsDao against the given RoomDatabase. Every adapter and statement below is
 * tied to that database instance, so the DAO must not outlive it.
 */
@Suppress("UNCHECKED_CAST")
class AggAppSpeedsDaoImpl(
    private val __db: RoomDatabase
) : AggAppSpeedsDao {
    /**
     * Writes whole rows with INSERT OR REPLACE. INSERT_DATE is the entity's primary key, so
     * inserting a row whose insert date matches an existing one replaces that row instead of
     * failing.
     */
    private val __insertionAdapterOfAggAppSpeedsTable: EntityInsertionAdapter<AggAppSpeedsTable>

    /**
     * One reusable compiled DELETE for a single ID. Every acquire() must be paired with release(),
     * or later calls cannot reuse the statement.
     */
    private val __preparedStmtOfDeleteById: SharedSQLiteStatement

    /**
     * Reusable DELETE whose cutoff is computed by SQLite each time it runs, so it binds no
     * arguments.
     */
    private val __preparedStmtOfDeleteOlderThanTwoDays: SharedSQLiteStatement

    /**
     * Converts between Date and a Long timestamp. Both the insert and findById go through it, so
     * stored rows and rows read back use the same encoding.
     */
    private val __dateConverter: DateConverter = DateConverter()

    init {
        // Placeholders are 1-based and follow the column list in createQuery. Adding, removing or
        // reordering a column means changing both the SQL and bind() in step, or values land in
        // the wrong columns.
        this.__insertionAdapterOfAggAppSpeedsTable = object : EntityInsertionAdapter<AggAppSpeedsTable>(__db) {
            override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `AGGREGATED_APPLICATIONS_SPEEDS` (`ID`,`DEVICE_ID`,`INSERT_DATE`,`UID_NAME`,`APPLICATION_LABEL`,`NETWORK_TYPE`,`MEASUREMENT_DURATION`,`RX_DATA`,`TX_DATA`,`RX_SPEED`,`TX_SPEED`,`TOP_RX_SPEED`,`TOP_TX_SPEED`,`MEMORY`,`CPU`,`MIN_DOWNLOAD_SPEED`,`MAX_DOWNLOAD_SPEED`,`MIN_UPLOAD_SPEED`,`MAX_UPLOAD_SPEED`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds one entity into the 19 placeholders. Each nullable text or date value is bound
            // as SQL NULL instead of a string or long.
            override fun bind(statement: SupportSQLiteStatement, value: AggAppSpeedsTable) {
                statement.bindLong(1, value.id)

                if (value.deviceId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.deviceId)
                }

                // The primary key is stored as the converter's Long, not as a Date. A null
                // timestamp is bound as NULL.
                val _tmp: Long? = __dateConverter.toTimestamp(value.insertDate)
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmp)
                }

                if (value.uidName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.uidName)
                }

                if (value.appLabel == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.appLabel)
                }

                // The SQLite binding API has no int variant, so the Int network type is widened to
                // Long.
                statement.bindLong(6, value.networkType.toLong())

                statement.bindLong(7, value.measurementDuration)

                statement.bindLong(8, value.rxData)

                statement.bindLong(9, value.txData)

                // Indices 10 to 19 are all REAL columns bound as doubles, in the same order as the
                // column list.
                statement.bindDouble(10, value.rxSpeed)

                statement.bindDouble(11, value.txSpeed)

                statement.bindDouble(12, value.topRxSpeed)

                statement.bindDouble(13, value.topTxSpeed)

                statement.bindDouble(14, value.memory)

                statement.bindDouble(15, value.cpu)

                statement.bindDouble(16, value.minDownloadSpeed)

                statement.bindDouble(17, value.maxDownloadSpeed)

                statement.bindDouble(18, value.minUploadSpeed)

                statement.bindDouble(19, value.maxUploadSpeed)
            }
        }
        // The delete, update and delete-all statements are built but not kept; no query here uses them.
        object : EntityDeletionOrUpdateAdapter<AggAppSpeedsTable>(__db) {
            public override fun createQuery(): String =
                    "DELETE FROM `AGGREGATED_APPLICATIONS_SPEEDS` WHERE `INSERT_DATE` = ?"

            override fun bind(statement: SupportSQLiteStatement, value: AggAppSpeedsTable) {

                val _tmp: Long? = __dateConverter.toTimestamp(value.insertDate)
                if (_tmp == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, _tmp)
                }
            }
        }
        object : EntityDeletionOrUpdateAdapter<AggAppSpeedsTable>(__db) {
            public override fun createQuery(): String =
                    "UPDATE OR REPLACE `AGGREGATED_APPLICATIONS_SPEEDS` SET `ID` = ?,`DEVICE_ID` = ?,`INSERT_DATE` = ?,`UID_NAME` = ?,`APPLICATION_LABEL` = ?,`NETWORK_TYPE` = ?,`MEASUREMENT_DURATION` = ?,`RX_DATA` = ?,`TX_DATA` = ?,`RX_SPEED` = ?,`TX_SPEED` = ?,`TOP_RX_SPEED` = ?,`TOP_TX_SPEED` = ?,`MEMORY` = ?,`CPU` = ?,`MIN_DOWNLOAD_SPEED` = ?,`MAX_DOWNLOAD_SPEED` = ?,`MIN_UPLOAD_SPEED` = ?,`MAX_UPLOAD_SPEED` = ? WHERE `INSERT_DATE` = ?"

            override fun bind(statement: SupportSQLiteStatement, value: AggAppSpeedsTable) {
                statement.bindLong(1, value.id)

                if (value.deviceId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, value.deviceId)
                }

                val _tmp: Long? = __dateConverter.toTimestamp(value.insertDate)
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmp)
                }

                if (value.uidName == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, value.uidName)
                }

                if (value.appLabel == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, value.appLabel)
                }

                statement.bindLong(6, value.networkType.toLong())

                statement.bindLong(7, value.measurementDuration)

                statement.bindLong(8, value.rxData)

                statement.bindLong(9, value.txData)

                statement.bindDouble(10, value.rxSpeed)

                statement.bindDouble(11, value.txSpeed)

                statement.bindDouble(12, value.topRxSpeed)

                statement.bindDouble(13, value.topTxSpeed)

                statement.bindDouble(14, value.memory)

                statement.bindDouble(15, value.cpu)

                statement.bindDouble(16, value.minDownloadSpeed)

                statement.bindDouble(17, value.maxDownloadSpeed)

                statement.bindDouble(18, value.minUploadSpeed)

                statement.bindDouble(19, value.maxUploadSpeed)

                val _tmp_1: Long? = __dateConverter.toTimestamp(value.insertDate)
                if (_tmp_1 == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindLong(20, _tmp_1)
                }
            }
        }
        object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM AGGREGATED_APPLICATIONS_SPEEDS"
        }
        // ID is not the primary key, so several rows can share an ID and one call can delete all
        // of them.
        this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM AGGREGATED_APPLICATIONS_SPEEDS WHERE ID = ?"
        }
        // strftime('%s', 'now', '-2 day') gives the Unix time in seconds two days before now, and
        // ×1000 turns it into milliseconds. For example, now = 1,700,000,000 s gives a cutoff of
        // 1,699,827,200 s, or 1,699,827,200,000 ms. Rows whose INSERT_DATE is below that are
        // removed, so the check matches as intended only if stored timestamps are milliseconds. A
        // NULL INSERT_DATE never compares below the cutoff, so such a row is kept.
        this.__preparedStmtOfDeleteOlderThanTwoDays = object : SharedSQLiteStatement(__db) {
            public override fun createQuery(): String = "DELETE FROM AGGREGATED_APPLICATIONS_SPEEDS WHERE INSERT_DATE < strftime('%s', 'now', '-2 day') * 1000"
        }

    }


    /**
     * Returns how many rows were deleted, which is 0 when no row has that ID. Passing true runs
     * the Callable on Room's transaction path.
     */
    override suspend fun deleteById(id: Long): Int = CoroutinesRoom.execute(__db, true, object :
            Callable<Int> {
        public override fun call(): Int {
            val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
            // The statement has exactly one placeholder, at index 1.
            var _argIndex: Int = 1

            _stmt.bindLong(_argIndex, id)

            // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the delete back. The finally block still returns the statement
            // for reuse.
            __db.beginTransaction()
            try {
                val _result: Int = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
                __preparedStmtOfDeleteById.release(_stmt)
            }
        }
    })

    /**
     * Returns the number of rows removed. Nothing is bound because SQLite evaluates the two-day
     * cutoff when the statement runs.
     */
    override suspend fun deleteOlderThanTwoDays(): Int = CoroutinesRoom.execute(__db, true, object :
            Callable<Int> {
        public override fun call(): Int {
            val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOlderThanTwoDays.acquire()

            __db.beginTransaction()
            try {
                val _result: Int = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
                __preparedStmtOfDeleteOlderThanTwoDays.release(_stmt)
            }
        }
    })

    /**
     * SUM over an empty table, or over only NULL MEMORY values, yields SQL NULL, so this returns
     * null rather than 0.0. Otherwise it returns the total as a Double.
     */
    override suspend fun sumMemory(): Double? {
        val _sql: String = "SELECT SUM(MEMORY) FROM AGGREGATED_APPLICATIONS_SPEEDS"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // Lets CoroutinesRoom cancel the running query when the calling coroutine is cancelled.
        val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Double?> {
            public override fun call(): Double? {
                val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
                try {
                    val _result: Double?
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getDouble(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * AVG skips NULL CPU values, so for CPU values 10.0, 20.0, NULL and 30.0 the result is 20.0.
     * An empty table gives null.
     */
    override suspend fun averageCpu(): Double? {
        val _sql: String = "SELECT AVG(CPU) FROM AGGREGATED_APPLICATIONS_SPEEDS"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Double?> {
            public override fun call(): Double? {
                val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
                try {
                    val _result: Double?
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getDouble(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Returns a list because ID is not unique. The list is empty when no row matches.
     */
    override suspend fun findById(id: Long): List<AggAppSpeedsTable> {
        val _sql: String = "SELECT * FROM AGGREGATED_APPLICATIONS_SPEEDS WHERE ID = ?"
        // The 1 is the number of bind arguments the pooled query must reserve for the single ID
        // placeholder.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, id)
        val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
                Callable<List<AggAppSpeedsTable>> {
            public override fun call(): List<AggAppSpeedsTable> {
                val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
                try {
                    // Column positions are looked up by name once, before the loop. A missing
                    // column throws IllegalArgumentException, so these names must match the
                    // entity's ColumnInfo names.
                    val _cursorIndexOfRowId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ID")
                    val _cursorIndexOfDeviceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ID")
                    val _cursorIndexOfInsertDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_DATE")
                    val _cursorIndexOfUidName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "UID_NAME")
                    val _cursorIndexOfAppLabel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "APPLICATION_LABEL")
                    val _cursorIndexOfNetworkType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "NETWORK_TYPE")
                    val _cursorIndexOfMeasurementDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MEASUREMENT_DURATION")
                    val _cursorIndexOfRxData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_DATA")
                    val _cursorIndexOfTxData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_DATA")
                    val _cursorIndexOfRxSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_SPEED")
                    val _cursorIndexOfTxSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_SPEED")
                    val _cursorIndexOfTopRxSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "TOP_RX_SPEED")
                    val _cursorIndexOfTopTxSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "TOP_TX_SPEED")
                    val _cursorIndexOfMemory: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MEMORY")
                    val _cursorIndexOfCpu: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "CPU")
                    val _cursorIndexOfMinDownloadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_DOWNLOAD_SPEED")
                    val _cursorIndexOfMaxDownloadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_DOWNLOAD_SPEED")
                    val _cursorIndexOfMinUploadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_UPLOAD_SPEED")
                    val _cursorIndexOfMaxUploadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_UPLOAD_SPEED")
                    // Pre-sizing with getCount() avoids regrowing the list while rows are copied.
                    val _result: MutableList<AggAppSpeedsTable> =
                            ArrayList<AggAppSpeedsTable>(_cursor.getCount())
                    // A fresh cursor sits before the first row, so moveToNext() visits every row
                    // and returns false once they run out.
                    while (_cursor.moveToNext()) {
                        val _item: AggAppSpeedsTable
                        val _tmpRowId: Long
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId)
                        val _tmpDeviceId: String?
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null
                        } else {
                            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId)
                        }
                        val _tmpInsertDate: Date?
                        val _tmp: Long?
                        if (_cursor.isNull(_cursorIndexOfInsertDate)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfInsertDate)
                        }
                        // The stored Long goes back through the same converter used when binding,
                        // which yields a Date or null.
                        _tmpInsertDate = __dateConverter.fromTimestamp(_tmp)
                        val _tmpUidName: String?
                        if (_cursor.isNull(_cursorIndexOfUidName)) {
                            _tmpUidName = null
                        } else {
                            _tmpUidName = _cursor.getString(_cursorIndexOfUidName)
                        }
                        val _tmpAppLabel: String?
                        if (_cursor.isNull(_cursorIndexOfAppLabel)) {
                            _tmpAppLabel = null
                        } else {
                            _tmpAppLabel = _cursor.getString(_cursorIndexOfAppLabel)
                        }
                        val _tmpNetworkType: Int
                        _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType)
                        val _tmpMeasurementDuration: Long
                        _tmpMeasurementDuration = _cursor.getLong(_cursorIndexOfMeasurementDuration)
                        val _tmpRxData: Long
                        _tmpRxData = _cursor.getLong(_cursorIndexOfRxData)
                        val _tmpTxData: Long
                        _tmpTxData = _cursor.getLong(_cursorIndexOfTxData)
                        val _tmpRxSpeed: Double
                        _tmpRxSpeed = _cursor.getDouble(_cursorIndexOfRxSpeed)
                        val _tmpTxSpeed: Double
                        _tmpTxSpeed = _cursor.getDouble(_cursorIndexOfTxSpeed)
                        val _tmpTopRxSpeed: Double
                        _tmpTopRxSpeed = _cursor.getDouble(_cursorIndexOfTopRxSpeed)
                        val _tmpTopTxSpeed: Double
                        _tmpTopTxSpeed = _cursor.getDouble(_cursorIndexOfTopTxSpeed)
                        val _tmpMemory: Double
                        _tmpMemory = _cursor.getDouble(_cursorIndexOfMemory)
                        val _tmpCpu: Double
                        _tmpCpu = _cursor.getDouble(_cursorIndexOfCpu)
                        val _tmpMinDownloadSpeed: Double
                        _tmpMinDownloadSpeed = _cursor.getDouble(_cursorIndexOfMinDownloadSpeed)
                        val _tmpMaxDownloadSpeed: Double
                        _tmpMaxDownloadSpeed = _cursor.getDouble(_cursorIndexOfMaxDownloadSpeed)
                        val _tmpMinUploadSpeed: Double
                        _tmpMinUploadSpeed = _cursor.getDouble(_cursorIndexOfMinUploadSpeed)
                        val _tmpMaxUploadSpeed: Double
                        _tmpMaxUploadSpeed = _cursor.getDouble(_cursorIndexOfMaxUploadSpeed)
                        // The entity's text and date fields are non-null, so a stored NULL in
                        // DEVICE_ID, INSERT_DATE, UID_NAME or APPLICATION_LABEL makes this throw
                        // NullPointerException. The whole query then fails instead of skipping the
                        // row.
                        _item = AggAppSpeedsTable(_tmpRowId, _tmpDeviceId!!, _tmpInsertDate!!,
                            _tmpUidName!!, _tmpAppLabel!!, _tmpNetworkType,
                            _tmpMeasurementDuration, _tmpRxData, _tmpTxData, _tmpRxSpeed, _tmpTxSpeed,
                            _tmpTopRxSpeed, _tmpTopTxSpeed, _tmpMemory, _tmpCpu,
                            _tmpMinDownloadSpeed, _tmpMaxDownloadSpeed, _tmpMinUploadSpeed,
                            _tmpMaxUploadSpeed)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    // Runs the blocking insert on Room's transaction executor, off the caller's thread.
    override suspend fun insertSpeed(speed: AggAppSpeedsTable): Number = CoroutinesRoom.execute(__db, true, Callable { insert(speed) })

    /**
     * Blocking insert that returns the SQLite rowid of the written row, not the entity's id field.
     * With REPLACE, the old row for that insert date is removed and the returned rowid belongs to
     * the newly inserted row.
     */
    override fun insert(speed: AggAppSpeedsTable): Long {
        // Throws if called on a thread inside a suspending Room transaction, where this blocking
        // transaction must not be nested. insertSpeed avoids this by going through
        // CoroutinesRoom.execute.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Long = __insertionAdapterOfAggAppSpeedsTable.insertAndReturnId(speed)
            // Without this call, endTransaction in the finally block would roll the insert back.
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }
}
