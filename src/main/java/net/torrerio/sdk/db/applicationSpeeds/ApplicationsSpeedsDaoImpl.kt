/*
 * Stores and reads per-application traffic, speed, memory and CPU measurements in the
 * APPLICATIONS_SPEEDS table through Room. Writes go through a prepared insert adapter that maps an
 * ApplicationsSpeedsTable onto positional SQL parameters: booleans become 1 or 0, the insert date
 * becomes a timestamp through the shared converter, and absent strings become SQL NULL. Each read
 * builds or acquires a RoomSQLiteQuery and runs it through CoroutinesRoom with a cancellation
 * signal. It maps each cursor row back into either ApplicationsSpeedsTable or the smaller
 * AppStateData, then closes the cursor and releases the query in a finally block. The suspending
 * insert delegates to the blocking insertRow, which opens its own transaction, and deleteAll
 * likewise wraps its shared statement in a transaction.
 */
package net.torrerio.sdk.db.applicationSpeeds

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import app.dbtasks.AppStateData
import app.dbtasks.ApplicationsSpeedsDao
import app.dbtasks.DateConverter

/**
 * Every adapter, shared statement and query below is bound to this one RoomDatabase, and every
 * transaction here begins and ends on it.
 */
class ApplicationsSpeedsDaoImpl(private val database: RoomDatabase) : ApplicationsSpeedsDao {
    /**
     * A single converter instance serves every bind and read in this class, turning the entity's
     * insert date into the stored integer and back again.
     */
    private val dateConverter = DateConverter()

    /**
     * Compiled once and rebound for each entity. The sixteen parameters follow the column list in
     * order, so adding a column means changing the SQL and the bind positions together.
     */
    private val insertionAdapter: EntityInsertionAdapter<ApplicationsSpeedsTable> = object : EntityInsertionAdapter<ApplicationsSpeedsTable>(database) {
        override fun createQuery(): String {
            // nullif(?, 0) turns an ID of 0 into NULL, so SQLite assigns a fresh rowid. For
            // example, id 0 in a table whose largest ID is 41 normally becomes row 42, while id 7
            // overwrites any existing row 7 because of OR REPLACE.
            return "INSERT OR REPLACE INTO `APPLICATIONS_SPEEDS` (`ID`,`DEVICE_ID`,`INSERT_DATE`,`IS_SENT`,`AGGREGATE_STATUS`,`UID_NAME`,`APPLICATION_LABEL`,`MEASUREMENT_DURATION`,`RX_DATA`,`TX_DATA`,`RX_SPEED`,`TX_SPEED`,`NETWORK_TYPE`,`MEMORY`,`CPU`,`APP_STATE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, table: ApplicationsSpeedsTable) {
            // Position 1 receives the raw id, and the nullif in the SQL decides whether it is kept
            // or replaced by a generated key.
            statement.bindLong(1, table.id)
            val tmpDeviceId = table.deviceId
            if (tmpDeviceId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, tmpDeviceId)
            }

            // When the converter returns null, the column gets SQL NULL rather than a number, so
            // the row can be written without a date. Note that getUnsentByIds would then fail to
            // read it back.
            val tmp = dateConverter.toTimestamp(table.insertDate)
            if (tmp == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, tmp)
            }

            // SQLite has no boolean type, so isSent is stored as 1 for true and 0 for false. The
            // IS_SENT = 0 filter in getUnsentByIds depends on this encoding.
            val tmp_1 = if (table.isSent) {
                1
            } else {
                0
            }
            statement.bindLong(4, tmp_1.toLong())
            // aggStatus and networkType are Int values widened to Long, because the statement only
            // binds integers as longs.
            statement.bindLong(5, table.aggStatus.toLong())
            val tmpUidName = table.uidName
            if (tmpUidName == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, tmpUidName)
            }

            val tmpAppLabel = table.appLabel
            if (tmpAppLabel == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, tmpAppLabel)
            }

            // Byte counts and the duration are bound as integers, while speeds, memory and CPU are
            // bound as doubles. Reads must use the matching getLong or getDouble for each column.
            statement.bindLong(8, table.measurementDuration)
            statement.bindLong(9, table.rxData)
            statement.bindLong(10, table.txData)
            statement.bindDouble(11, table.rxSpeed)
            statement.bindDouble(12, table.txSpeed)
            statement.bindLong(13, table.networkType.toLong())
            statement.bindDouble(14, table.memory)
            statement.bindDouble(15, table.cpu)
            // APP_STATE uses the same 1/0 encoding. Both pending queries select only rows stored
            // with 0 here, meaning appState was false.
            val tmp_2 = if (table.appState) {
                1
            } else {
                0
            }
            statement.bindLong(16, tmp_2.toLong())
        }
    }


    private val __deletionAdapterOfApplicationsSpeedsTable = object : EntityDeletionOrUpdateAdapter<ApplicationsSpeedsTable>(database) {
        protected override fun createQuery(): String {
            return "DELETE FROM `APPLICATIONS_SPEEDS` WHERE `ID` = ?"
        }

        protected override fun bind(statement: SupportSQLiteStatement, entity: ApplicationsSpeedsTable) {
            statement.bindLong(1, entity.id)
        }
    }


    private val __updateAdapterOfApplicationsSpeedsTable = object : EntityDeletionOrUpdateAdapter<ApplicationsSpeedsTable>(database) {
        protected override fun createQuery(): String {
            return "UPDATE OR REPLACE `APPLICATIONS_SPEEDS` SET `ID` = ?,`DEVICE_ID` = ?,`INSERT_DATE` = ?,`IS_SENT` = ?,`AGGREGATE_STATUS` = ?,`UID_NAME` = ?,`APPLICATION_LABEL` = ?,`MEASUREMENT_DURATION` = ?,`RX_DATA` = ?,`TX_DATA` = ?,`RX_SPEED` = ?,`TX_SPEED` = ?,`NETWORK_TYPE` = ?,`MEMORY` = ?,`CPU` = ?,`APP_STATE` = ? WHERE `ID` = ?"
        }

        protected override fun bind(statement: SupportSQLiteStatement, entity: ApplicationsSpeedsTable) {
            statement.bindLong(1, entity.id)
            val tmpDeviceId = entity.deviceId
            if (tmpDeviceId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, tmpDeviceId)
            }
            val tmp = dateConverter.toTimestamp(entity.insertDate)

            if (tmp == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, tmp)
            }

            val tmp_1 = if (entity.isSent) {
                1
            } else {
                0
            }
            statement.bindLong(4, tmp_1.toLong())
            statement.bindLong(5, entity.aggStatus.toLong())
            val tmpUidName = entity.uidName
            if (tmpUidName == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, tmpUidName)
            }

            val tmpAppLabel = entity.appLabel
            if (tmpAppLabel == null) {
                statement.bindNull(7)
            } else {
                statement.bindString(7, tmpAppLabel)
            }

            statement.bindLong(8, entity.measurementDuration)
            statement.bindLong(9, entity.rxData)
            statement.bindLong(10, entity.txData)
            statement.bindDouble(11, entity.rxSpeed)
            statement.bindDouble(12, entity.txSpeed)
            statement.bindLong(13, entity.networkType.toLong())
            statement.bindDouble(14, entity.memory)
            statement.bindDouble(15, entity.cpu)
            val tmp_2 = if (entity.appState) {
                1
            } else {
                0
            }
            statement.bindLong(16, tmp_2.toLong())
            statement.bindLong(17, entity.id)
        }
    }

    /**
     * SharedSQLiteStatement compiles the delete once and hands it out through acquire. Each
     * acquire must be paired with a release so that later calls can reuse the compiled statement.
     */
    private val __preparedDeleteStatementOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        public override fun createQuery(): String {
            return "DELETE FROM APPLICATIONS_SPEEDS"
        }
    }

    override suspend fun insert(item: ApplicationsSpeedsTable): Number {
        // With the inTransaction flag set, the blocking insertRow runs on Room's transaction
        // executor instead of the caller's thread. Its Long row ID comes back boxed as a Number.
        return CoroutinesRoom.execute(database, true, Callable { insertRow(item) })
    }

    override suspend fun deleteAll() : Int = CoroutinesRoom.execute<Int>(database, true, Callable {
        // The statement is acquired before the transaction starts, and the finally block releases
        // it whether or not the delete succeeds.
        val _stmt = __preparedDeleteStatementOfDeleteAll.acquire()
        database.beginTransaction()
        try {
            // executeUpdateDelete returns the number of rows removed. For example, it returns 25
            // when the table held 25 rows and 0 when the table was already empty.
            val _result = _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
            return@Callable _result
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. If the delete
            // throws, the transaction is rolled back and the exception propagates after the
            // statement is released.
            database.endTransaction()
            __preparedDeleteStatementOfDeleteAll.release(_stmt)
        }
    })

    /**
     * Returns the rows whose ID is in ids and whose IS_SENT is still 0. IDs that are missing or
     * already marked sent are silently skipped, so the result can be shorter than the input.
     */
    override suspend fun getUnsentByIds(ids: List<Long>): List<ApplicationsSpeedsTable> {
        val _stringBuilder = StringUtil.newStringBuilder()
        _stringBuilder.append("SELECT * FROM APPLICATIONS_SPEEDS WHERE IS_SENT = 0 AND ID IN (")
        val _inputSize = ids.size
        // One placeholder is appended per id. For example, ids [4, 9, 12] produce "ID IN (?,?,?)";
        // an empty list produces "IN ()", which SQLite accepts and which matches no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        // The argument count must equal the number of placeholders, or the bind loop below would
        // write past the acquired query's slots.
        val _argCount = 0 + _inputSize
        val _statement = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex = 1
        // SQLite parameters are 1-based, so with ids [4, 9, 12] the loop binds 4 at index 1, 9 at
        // index 2 and 12 at index 3.
        for (_item in ids) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The signal ties the query to the coroutine, so cancelling the caller can abort the
        // running cursor work.
        val _cancellationSignal = DBUtil.createCancellationSignal()!!
        // false means no transaction is opened, since this is a single read.
        return CoroutinesRoom.execute<List<ApplicationsSpeedsTable>>(database,
                false,
                _cancellationSignal,
                Callable {
                    val _cursor = DBUtil.query(database, _statement, false, null)
                    try {
                        // Column positions are resolved by name once, before the row loop. If a
                        // named column is absent from the result, getColumnIndexOrThrow throws
                        // IllegalArgumentException.
                        val _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID")
                        val _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ID")
                        val _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_DATE")
                        val _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SENT")
                        val _cursorIndexOfAggregateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AGGREGATE_STATUS")
                        val _cursorIndexOfUidName = CursorUtil.getColumnIndexOrThrow(_cursor, "UID_NAME")
                        val _cursorIndexOfAppLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "APPLICATION_LABEL")
                        val _cursorIndexOfMeasurementDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "MEASUREMENT_DURATION")
                        val _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_DATA")
                        val _cursorIndexOfTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_DATA")
                        val _cursorIndexOfRxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_SPEED")
                        val _cursorIndexOfTxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_SPEED")
                        val _cursorIndexOfNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "NETWORK_TYPE")
                        val _cursorIndexOfMemory = CursorUtil.getColumnIndexOrThrow(_cursor, "MEMORY")
                        val _cursorIndexOfCpu = CursorUtil.getColumnIndexOrThrow(_cursor, "CPU")
                        val _cursorIndexOfIsAppState = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_STATE")
                        // The list is pre-sized to the cursor's row count, so it does not grow
                        // while rows are added.
                        val _result = ArrayList<ApplicationsSpeedsTable>(_cursor.getCount())
                        while (_cursor.moveToNext()) {
                            val _item_1: ApplicationsSpeedsTable
                            val _tmpRowId: Long
                            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId)
                            val _tmpDeviceId: String?
                            _tmpDeviceId = if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                                null
                            } else {
                                _cursor.getString(_cursorIndexOfDeviceId)
                            }
                            // INSERT_DATE is read as a nullable Long and handed to the same
                            // converter used on write, so a stored NULL reaches the converter as
                            // null.
                            val _tmp: Long?
                            _tmp = if (_cursor.isNull(_cursorIndexOfInsertDate)) {
                                null
                            } else {
                                _cursor.getLong(_cursorIndexOfInsertDate)
                            }
                            val _tmpInsertDate: java.util.Date?
                            _tmpInsertDate = dateConverter.fromTimestamp(_tmp)

                            val _tmpIsSent: Boolean
                            val _tmp_1: Int
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent)
                            // Any nonzero stored value counts as true. In practice only 1 is
                            // written by the adapters above.
                            _tmpIsSent = _tmp_1 != 0
                            val _tmpAggregateStatus: Int
                            _tmpAggregateStatus = _cursor.getInt(_cursorIndexOfAggregateStatus)
                            val _tmpUidName: String?
                            _tmpUidName = if (_cursor.isNull(_cursorIndexOfUidName)) {
                                null
                            } else {
                                _cursor.getString(_cursorIndexOfUidName)
                            }
                            val _tmpAppLabel: String?
                            _tmpAppLabel = if (_cursor.isNull(_cursorIndexOfAppLabel)) {
                                null
                            } else {
                                _cursor.getString(_cursorIndexOfAppLabel)
                            }
                            val _tmpMeasurementDuration: Long
                            _tmpMeasurementDuration = _cursor.getLong(_cursorIndexOfMeasurementDuration)
                            val _tmpReceived: Long
                            _tmpReceived = _cursor.getLong(_cursorIndexOfReceived)
                            val _tmpTransmitted: Long
                            _tmpTransmitted = _cursor.getLong(_cursorIndexOfTransmitted)
                            val _tmpRxSpeed: Double
                            _tmpRxSpeed = _cursor.getDouble(_cursorIndexOfRxSpeed)
                            val _tmpTxSpeed: Double
                            _tmpTxSpeed = _cursor.getDouble(_cursorIndexOfTxSpeed)
                            val _tmpNetworkType: Int
                            _tmpNetworkType = _cursor.getInt(_cursorIndexOfNetworkType)
                            val _tmpMemory: Double
                            _tmpMemory = _cursor.getDouble(_cursorIndexOfMemory)
                            val _tmpCpu: Double
                            _tmpCpu = _cursor.getDouble(_cursorIndexOfCpu)
                            val _tmpIsAppState: Boolean
                            val _tmp_2: Int
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAppState)
                            _tmpIsAppState = _tmp_2 != 0
                            // The !! operators require DEVICE_ID, INSERT_DATE, UID_NAME and
                            // APPLICATION_LABEL to be non-null. One row with a NULL in any of them
                            // throws NullPointerException, which discards the whole list after the
                            // finally block runs.
                            _item_1 = ApplicationsSpeedsTable(_tmpRowId,_tmpDeviceId!!,_tmpInsertDate!!,_tmpIsSent,_tmpAggregateStatus,_tmpUidName!!,_tmpAppLabel!!,_tmpMeasurementDuration,_tmpReceived,_tmpTransmitted,_tmpRxSpeed,_tmpTxSpeed,_tmpNetworkType,_tmpMemory,_tmpCpu,_tmpIsAppState)
                            _result.add(_item_1)
                        }
                        return@Callable _result
                    } finally {
                        // Closing the cursor and releasing the query back to Room's pool happen
                        // even when mapping throws, so a failed read does not hold the query.
                        _cursor.close()
                        _statement.release()
                    }
                })
    }


    /**
     * This non-suspending insert asserts that it is not called inside a suspending transaction.
     */
    override fun insertRow(item: ApplicationsSpeedsTable): Long {
        // This check runs before beginTransaction, so a forbidden call fails before any
        // transaction is opened.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // insertAndReturnId gives the rowid of the written row, which is the ID column. When
            // item.id was 0, this is the newly generated key.
            val _result = insertionAdapter.insertAndReturnId(item)
            database.setTransactionSuccessful()
            // Returning from inside try still runs the finally block, which commits because
            // setTransactionSuccessful has already been called.
            return _result
        } finally {
            database.endTransaction()
        }
    }


    /**
     * Returns rows added after a known ID that still have APP_STATE 0. Passing the largest ID seen
     * so far reads only newer rows; for example, afterRowId 100 yields rows 101 and above.
     */
    override suspend fun getPendingAfter(afterRowId: Long): List<AppStateData> {
        // There is no ORDER BY, so SQL does not guarantee that rows come back in ID order. A
        // caller tracking the highest ID should take the maximum rather than the last element.
        val _sql = "SELECT * FROM APPLICATIONS_SPEEDS WHERE ID > ? AND APP_STATE = 0"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        // Room acquires the query with one argument slot, and position 1 receives afterRowId.
        _statement.bindLong(1, afterRowId)
        val _cancellationSignal = DBUtil.createCancellationSignal()!!
        return CoroutinesRoom.execute<List<AppStateData>>(database,
                false,
                _cancellationSignal,
                Callable {
                    val _cursor = DBUtil.query(database, _statement, false, null)
                    try {
                        // Only seven columns are looked up because AppStateData holds only traffic
                        // totals, speeds, state, date and ID.
                        val _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID")
                        val _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_DATE")
                        val _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_DATA")
                        val _cursorIndexOfTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_DATA")
                        val _cursorIndexOfRxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_SPEED")
                        val _cursorIndexOfTxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_SPEED")
                        val _cursorIndexOfIsAppState = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_STATE")
                        val _result = ArrayList<AppStateData>(_cursor.getCount())
                        while (_cursor.moveToNext()) {
                            val _item: AppStateData
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfRowId)
                            val _tmp: Long?
                            _tmp = if (_cursor.isNull(_cursorIndexOfInsertDate)) {
                                null
                            } else {
                                _cursor.getLong(_cursorIndexOfInsertDate)
                            }
                            val _tmpInsertDate: java.util.Date?
                            _tmpInsertDate = dateConverter.fromTimestamp(_tmp)

                            val _tmpRxTotal: Long
                            _tmpRxTotal = _cursor.getLong(_cursorIndexOfReceived)
                            val _tmpTxTotal: Long
                            _tmpTxTotal = _cursor.getLong(_cursorIndexOfTransmitted)
                            val _tmpRxSpeed: Double
                            _tmpRxSpeed = _cursor.getDouble(_cursorIndexOfRxSpeed)
                            val _tmpTxSpeed: Double
                            _tmpTxSpeed = _cursor.getDouble(_cursorIndexOfTxSpeed)
                            // APP_STATE is passed through as a raw Int here, not converted to a
                            // Boolean. Because the WHERE clause filters on APP_STATE = 0, every
                            // item gets 0.
                            val _tmpIsFullyScreen: Int
                            _tmpIsFullyScreen = _cursor.getInt(_cursorIndexOfIsAppState)
                            // Unlike getUnsentByIds, a NULL insert date is passed through as
                            // whatever the converter returns, so these rows do not throw on a
                            // missing date.
                            _item = AppStateData(_tmpRxTotal,_tmpTxTotal,_tmpRxSpeed,_tmpTxSpeed,_tmpIsFullyScreen,_tmpInsertDate,_tmpId)
                            _result.add(_item)
                        }
                        return@Callable _result
                    } finally {
                        _cursor.close()
                        _statement.release()
                    }
                })
    }

    /**
     * Works like getPendingAfter, but also requires UID_NAME to equal uidName, limiting the result
     * to one application's rows.
     */
    override suspend fun getPendingAfterForPackage(afterRowId: Long, uidName: String?): List<AppStateData> {
        val _sql = "SELECT * FROM APPLICATIONS_SPEEDS WHERE ID > ? AND APP_STATE = 0 AND UID_NAME = ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindLong(1, afterRowId)
        // A null uidName binds SQL NULL, and "UID_NAME = NULL" is never true in SQL, so a null
        // name always yields an empty list.
        if (uidName == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindString(2, uidName)
        }
        // As in the other reads, cancelling the calling coroutine can abort the query through this
        // signal.
        val _cancellationSignal = DBUtil.createCancellationSignal()!!
        return CoroutinesRoom.execute<List<AppStateData>>(database,
                false,
                _cancellationSignal,
                Callable {
                    val _cursor = DBUtil.query(database, _statement, false, null)
                    try {
                        val _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID")
                        val _cursorIndexOfInsertDate = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_DATE")
                        val _cursorIndexOfReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_DATA")
                        val _cursorIndexOfTransmitted = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_DATA")
                        val _cursorIndexOfRxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_SPEED")
                        val _cursorIndexOfTxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_SPEED")
                        val _cursorIndexOfIsAppState = CursorUtil.getColumnIndexOrThrow(_cursor, "APP_STATE")
                        val _result = ArrayList<AppStateData>(_cursor.getCount())
                        while (_cursor.moveToNext()) {
                            val _item: AppStateData
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfRowId)
                            val _tmp: Long?
                            _tmp = if (_cursor.isNull(_cursorIndexOfInsertDate)) {
                                null
                            } else {
                                _cursor.getLong(_cursorIndexOfInsertDate)
                            }
                            val _tmpInsertDate: java.util.Date?
                            _tmpInsertDate = dateConverter.fromTimestamp(_tmp)

                            val _tmpRxTotal: Long
                            _tmpRxTotal = _cursor.getLong(_cursorIndexOfReceived)
                            val _tmpTxTotal: Long
                            _tmpTxTotal = _cursor.getLong(_cursorIndexOfTransmitted)
                            val _tmpRxSpeed: Double
                            _tmpRxSpeed = _cursor.getDouble(_cursorIndexOfRxSpeed)
                            val _tmpTxSpeed: Double
                            _tmpTxSpeed = _cursor.getDouble(_cursorIndexOfTxSpeed)
                            val _tmpIsFullyScreen: Int
                            _tmpIsFullyScreen = _cursor.getInt(_cursorIndexOfIsAppState)
                            // The mapping is identical to getPendingAfter, so every returned item
                            // carries APP_STATE 0 and a possibly null date.
                            _item = AppStateData(_tmpRxTotal,_tmpTxTotal,_tmpRxSpeed,_tmpTxSpeed,_tmpIsFullyScreen,_tmpInsertDate,_tmpId)
                            _result.add(_item)
                        }
                        return@Callable _result
                    } finally {
                        // Cleanup runs in finally here too, so an exception during mapping still
                        // closes the cursor and returns the query to the pool.
                        _cursor.close()
                        _statement.release()
                    }
                })
    }
}
