/*
 * Stores and reads AllStatsTable entities in the ALL_STAT SQLite table through Room. An insertion
 * adapter binds every entity property to one of 71 positional slots for an INSERT OR REPLACE, and
 * getUnsentStats turns each cursor row back into a new AllStatsTable by looking up columns by
 * name. insertBlocking and deleteAll wrap their single statement in an explicit begin/succeed/end
 * transaction. The suspend methods hand their work to CoroutinesRoom.execute, and each read
 * acquires a pooled RoomSQLiteQuery, then releases it and closes its cursor in a finally block.
 * One DateConverter instance converts INSERT_DATE in both directions, for writes and reads alike.
 */
package net.torrerio.sdk.db.allStat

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
import app.dbtasks.DateConverter
import app.dbtasks.SigInfoBytes
import app.dbtasks.AllStatsDao
import java.util.concurrent.Callable

/**
 * Dao implementation for the table all_stat.
 *
 * @property database db instance.
 */
class AllStatsDaoImpl(private val database: RoomDatabase):AllStatsDao{

    /**
     * Shared by the insert binding, the update binding and the row mapping in getUnsentStats.
     * Writes go through toTimestamp and reads go through fromTimestamp, so INSERT_DATE is stored
     * in whatever Long form this converter produces.
     */
    private val __dateConverter = DateConverter()

    /**
     * Built once per DAO and reused for every insert. Room compiles the SQL from createQuery and
     * calls bind for each entity before executing it.
     */
    private val _insertAdapter = object : EntityInsertionAdapter<AllStatsTable>(database) {
        // The column list and the 71 placeholders are positional. The n-th column receives
        // whatever bind puts at index n, so adding, removing or reordering a column means changing
        // this string, both bind methods and the reads in getUnsentStats together. The first
        // placeholder is wrapped in nullif(?, 0), so a rowId of 0 is sent as NULL and any other
        // rowId is sent unchanged. OR REPLACE makes a uniqueness conflict remove the existing row
        // instead of failing the insert.
        public override fun createQuery(): String = "INSERT OR REPLACE INTO `ALL_STAT` (`ID`,`DEVICE_ID`,`INSERT_DATE`,`IS_SENT`,`AGGREGATE_STATUS`,`RX_SPEED`,`TX_SPEED`,`RX_DATA`,`TX_DATA`,`MEASUREMENT_DURATION`,`NETWORK_TYPE`,`ACTIVE_SESSION_DURATION`,`LATITUDE`,`LONGITUDE`,`ALTITUDE`,`LOCATION_SPEED`,`LOCATION_ACCURACY`,`LOCATION_IS_MOCK`,`SINR`,`SSID`,`BSSID`,`MAC`,`WIFI_IP`,`SIGLEVEL_VALUE`,`SPEED`,`CHANNEL`,`SCANRESULT`,`SCANRESULTCBYTES`,`IS_GSM`,`PREV_NETWORK_TYPE`,`CARRIER`,`COUNTRY_ISO`,`OPERATOR_CODE`,`RSSI`,`ASU`,`MOBILE_NEIGHBORS`,`SERVUMSCID`,`LAC`,`PSC`,`RNC`,`SIGINFO`,`SIGINFO_BYTES`,`GSM_SIGNAL_STRENGTH`,`GSM_BIT_ERROR_RATE`,`CDMA_DBM`,`CDMA_ECIO`,`EVDO_DBM`,`EVDO_ECIO`,`EVDO_SNR`,`LTE_SIGNAL_STRENGTH`,`LTE_RSRP`,`LTE_RSRQ`,`LTE_RSSNR`,`LTE_CQI`,`MOBILE_NETWORK_TYPE`,`NETWORK_DISCONN_DUR`,`NETWORK_CHANGE_DELTA`,`NETWORK_CHANGE_STATUS`,`PREV_SSID`,`PREV_BSSID`,`PREV_WIFI_SIGLEVEL`,`PREV_SINR`,`PREV_RX_SPEED`,`PREV_SUM_RX_DATA`,`PREV_SUM_RX_DATA_X_SPEED`,`MIN_DOWNLOAD_SPEED`,`MAX_DOWNLOAD_SPEED`,`MIN_UPLOAD_SPEED`,`MAX_UPLOAD_SPEED`,`IS_INDOOR`,`AGGR_ROW_COUNT`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Fills slots 1 to 71 in the same order as the column list above. Nullable values are
        // bound as SQL NULL, booleans as 1 or 0, Int properties are widened with toLong, and
        // Double properties keep their floating-point type.
        public override fun bind(statement: SupportSQLiteStatement, entity: AllStatsTable) {
            // Goes into nullif(?, 0). A new entity with rowId 0 inserts ID NULL, while an entity
            // with rowId 42 inserts, or replaces, ID 42.
            statement.bindLong(1, entity.rowId)
            // A null deviceId is stored as NULL. getUnsentStats reads a NULL DEVICE_ID back as an
            // empty string, so a null value written here does not come back as null. The same
            // holds for every nullable string slot below.
            if (entity.deviceId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.deviceId!!)
            }
            // The converter decides the Long form of insertDate. When it yields null, INSERT_DATE
            // is stored as NULL. getUnsentStats passes that null to fromTimestamp and applies !!,
            // so the row can be read only if the converter turns null into a non-null date.
            val _tmp: Long? = __dateConverter.toTimestamp(entity.insertDate)
            if (_tmp == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, _tmp)
            }
            // Stored as 1 for true and 0 for false. getUnsentStats selects only IS_SENT = 0, so a
            // row inserted with isSent false is a candidate for that query.
            val _tmp_1: Int = if (entity.isSent) 1 else 0
            statement.bindLong(4, _tmp_1.toLong())
            // Stored as a plain integer. getUnsentStats leaves out rows whose AGGREGATE_STATUS is
            // exactly 1 and keeps every other value, such as 0 or 2.
            statement.bindLong(5, entity.aggregateStatus.toLong())
            statement.bindDouble(6, entity.rxSpeed)
            statement.bindDouble(7, entity.txSpeed)
            statement.bindLong(8, entity.rxData)
            statement.bindLong(9, entity.txData)
            statement.bindLong(10, entity.measurementDuration)
            // Int properties like networkType are widened to Long because SupportSQLiteStatement
            // binds integers only through bindLong. getUnsentStats narrows them back with getInt.
            statement.bindLong(11, entity.networkType.toLong())
            statement.bindLong(12, entity.activeSessionDuration)
            statement.bindDouble(13, entity.latitude)
            statement.bindDouble(14, entity.longitude)
            statement.bindDouble(15, entity.altitude)
            statement.bindDouble(16, entity.locationSpeed)
            statement.bindDouble(17, entity.locationAccuracy)
            // locationIsMock is an Int, not a Boolean, so it is stored as given rather than mapped
            // to 1/0. Any value round-trips unchanged through getInt.
            statement.bindLong(18, entity.locationIsMock.toLong())
            statement.bindLong(19, entity.sinr.toLong())
            if (entity.ssid == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, entity.ssid!!)
            }
            if (entity.bssid == null) {
                statement.bindNull(21)
            } else {
                statement.bindString(21, entity.bssid!!)
            }
            if (entity.mac == null) {
                statement.bindNull(22)
            } else {
                statement.bindString(22, entity.mac!!)
            }
            if (entity.wifiIp == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, entity.wifiIp!!)
            }
            statement.bindLong(24, entity.siglevelValue.toLong())
            if (entity.speed == null) {
                statement.bindNull(25)
            } else {
                statement.bindString(25, entity.speed!!)
            }
            if (entity.channel == null) {
                statement.bindNull(26)
            } else {
                statement.bindString(26, entity.channel!!)
            }
            if (entity.scanResult == null) {
                statement.bindNull(27)
            } else {
                statement.bindString(27, entity.scanResult!!)
            }
            // The column name in the SQL is SCANRESULTCBYTES, and getUnsentStats reads the same
            // name. A null array becomes NULL here and comes back from getUnsentStats as an empty
            // ByteArray.
            if (entity.scanResultBytes == null) {
                statement.bindNull(28)
            } else {
                statement.bindBlob(28, entity.scanResultBytes!!)
            }
            // Stored as 1 or 0 in the same way as isSent. getUnsentStats treats any nonzero value
            // as true.
            val _tmp_2: Int = if (entity.isGsm) 1 else 0
            statement.bindLong(29, _tmp_2.toLong())
            statement.bindLong(30, entity.prevNetworkType.toLong())
            if (entity.carrier == null) {
                statement.bindNull(31)
            } else {
                statement.bindString(31, entity.carrier!!)
            }
            if (entity.countryIso == null) {
                statement.bindNull(32)
            } else {
                statement.bindString(32, entity.countryIso!!)
            }
            if (entity.operatorCode == null) {
                statement.bindNull(33)
            } else {
                statement.bindString(33, entity.operatorCode!!)
            }
            statement.bindLong(34, entity.rssi.toLong())
            statement.bindLong(35, entity.asu.toLong())
            if (entity.mobileNeighbors == null) {
                statement.bindNull(36)
            } else {
                statement.bindString(36, entity.mobileNeighbors!!)
            }
            if (entity.servumscid == null) {
                statement.bindNull(37)
            } else {
                statement.bindString(37, entity.servumscid!!)
            }
            if (entity.lac == null) {
                statement.bindNull(38)
            } else {
                statement.bindString(38, entity.lac!!)
            }
            if (entity.psc == null) {
                statement.bindNull(39)
            } else {
                statement.bindString(39, entity.psc!!)
            }
            if (entity.rnc == null) {
                statement.bindNull(40)
            } else {
                statement.bindString(40, entity.rnc!!)
            }
            if (entity.siginfo == null) {
                statement.bindNull(41)
            } else {
                statement.bindString(41, entity.siginfo!!)
            }
            // This is the only column read by getSigInfoBytes.
            if (entity.siginfoBytes == null) {
                statement.bindNull(42)
            } else {
                statement.bindBlob(42, entity.siginfoBytes!!)
            }
            statement.bindLong(43, entity.gsmSignalStrength.toLong())
            statement.bindLong(44, entity.gsmBitErrorRate.toLong())
            statement.bindLong(45, entity.cdmaDbm.toLong())
            statement.bindLong(46, entity.cdmaEcio.toLong())
            statement.bindLong(47, entity.evdoDbm.toLong())
            statement.bindLong(48, entity.evdoEcio.toLong())
            statement.bindLong(49, entity.evdoSnr.toLong())
            statement.bindLong(50, entity.lteSignalStrength.toLong())
            statement.bindLong(51, entity.lteRsrp.toLong())
            statement.bindLong(52, entity.lteRsrq.toLong())
            statement.bindLong(53, entity.lteRssnr.toLong())
            statement.bindLong(54, entity.lteCqi.toLong())
            statement.bindLong(55, entity.mobileNetworkType.toLong())
            statement.bindLong(56, entity.networkDisconnDur)
            statement.bindLong(57, entity.networkChangeDelta)
            statement.bindLong(58, entity.networkChangeStatus.toLong())
            if (entity.prevSsid == null) {
                statement.bindNull(59)
            } else {
                statement.bindString(59, entity.prevSsid!!)
            }
            if (entity.prevBssid == null) {
                statement.bindNull(60)
            } else {
                statement.bindString(60, entity.prevBssid!!)
            }
            statement.bindLong(61, entity.prevWifiSiglevel.toLong())
            statement.bindLong(62, entity.prevSinr.toLong())
            statement.bindDouble(63, entity.prevRxSpeed)
            statement.bindLong(64, entity.prevSumRxData)
            statement.bindDouble(65, entity.prevSumRxDataXSpeed)
            statement.bindDouble(66, entity.minDownloadSpeed)
            statement.bindDouble(67, entity.maxDownloadSpeed)
            statement.bindDouble(68, entity.minUploadSpeed)
            statement.bindDouble(69, entity.maxUploadSpeed)
            statement.bindLong(70, entity.isIndoor.toLong())
            // Slot 71 is the last placeholder and must stay aligned with AGGR_ROW_COUNT, the last
            // column named in createQuery. A miscount here shifts values into the wrong columns or
            // leaves a placeholder unbound.
            statement.bindLong(71, entity.aggrRowCount.toLong())
        }
    }

    // Not used by any method of this DAO.
    private val _deleteAdapter = object : EntityDeletionOrUpdateAdapter<AllStatsTable>(database) {
        // Deletes by primary value only; the row's other fields are ignored.
        public override fun createQuery(): String = "DELETE FROM `ALL_STAT` WHERE `ID` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: AllStatsTable) {
            // The single placeholder takes rowId, so an entity whose rowId matches no row deletes
            // nothing.
            statement.bindLong(1, entity.rowId)
        }
    }

    // Not used by any method of this DAO.
    private val _updateAdapter = object : EntityDeletionOrUpdateAdapter<AllStatsTable>(database) {
        // 72 placeholders: slots 1 to 71 set the columns in the same order as the insert, and slot
        // 72 is the ID in the WHERE clause. OR REPLACE applies to the new values, so a uniqueness
        // conflict with another row removes that row instead of failing the update.
        public override fun createQuery(): String =
            "UPDATE OR REPLACE `ALL_STAT` SET `ID` = ?,`DEVICE_ID` = ?,`INSERT_DATE` = ?,`IS_SENT` = ?,`AGGREGATE_STATUS` = ?,`RX_SPEED` = ?,`TX_SPEED` = ?,`RX_DATA` = ?,`TX_DATA` = ?,`MEASUREMENT_DURATION` = ?,`NETWORK_TYPE` = ?,`ACTIVE_SESSION_DURATION` = ?,`LATITUDE` = ?,`LONGITUDE` = ?,`ALTITUDE` = ?,`LOCATION_SPEED` = ?,`LOCATION_ACCURACY` = ?,`LOCATION_IS_MOCK` = ?,`SINR` = ?,`SSID` = ?,`BSSID` = ?,`MAC` = ?,`WIFI_IP` = ?,`SIGLEVEL_VALUE` = ?,`SPEED` = ?,`CHANNEL` = ?,`SCANRESULT` = ?,`SCANRESULTCBYTES` = ?,`IS_GSM` = ?,`PREV_NETWORK_TYPE` = ?,`CARRIER` = ?,`COUNTRY_ISO` = ?,`OPERATOR_CODE` = ?,`RSSI` = ?,`ASU` = ?,`MOBILE_NEIGHBORS` = ?,`SERVUMSCID` = ?,`LAC` = ?,`PSC` = ?,`RNC` = ?,`SIGINFO` = ?,`SIGINFO_BYTES` = ?,`GSM_SIGNAL_STRENGTH` = ?,`GSM_BIT_ERROR_RATE` = ?,`CDMA_DBM` = ?,`CDMA_ECIO` = ?,`EVDO_DBM` = ?,`EVDO_ECIO` = ?,`EVDO_SNR` = ?,`LTE_SIGNAL_STRENGTH` = ?,`LTE_RSRP` = ?,`LTE_RSRQ` = ?,`LTE_RSSNR` = ?,`LTE_CQI` = ?,`MOBILE_NETWORK_TYPE` = ?,`NETWORK_DISCONN_DUR` = ?,`NETWORK_CHANGE_DELTA` = ?,`NETWORK_CHANGE_STATUS` = ?,`PREV_SSID` = ?,`PREV_BSSID` = ?,`PREV_WIFI_SIGLEVEL` = ?,`PREV_SINR` = ?,`PREV_RX_SPEED` = ?,`PREV_SUM_RX_DATA` = ?,`PREV_SUM_RX_DATA_X_SPEED` = ?,`MIN_DOWNLOAD_SPEED` = ?,`MAX_DOWNLOAD_SPEED` = ?,`MIN_UPLOAD_SPEED` = ?,`MAX_UPLOAD_SPEED` = ?,`IS_INDOOR` = ?,`AGGR_ROW_COUNT` = ? WHERE `ID` = ?"

        public override fun bind(statement: SupportSQLiteStatement, entity: AllStatsTable) {
            // Slot 1 sets ID to rowId, which is the same value bound to slot 72 for the WHERE. The
            // row keeps its ID: rowId 7 binds 7 in both places.
            statement.bindLong(1, entity.rowId)
            if (entity.deviceId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.deviceId!!)
            }
            val _tmp: Long? = __dateConverter.toTimestamp(entity.insertDate)
            if (_tmp == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, _tmp)
            }
            val _tmp_1: Int = if (entity.isSent) 1 else 0
            statement.bindLong(4, _tmp_1.toLong())
            statement.bindLong(5, entity.aggregateStatus.toLong())
            statement.bindDouble(6, entity.rxSpeed)
            statement.bindDouble(7, entity.txSpeed)
            statement.bindLong(8, entity.rxData)
            statement.bindLong(9, entity.txData)
            statement.bindLong(10, entity.measurementDuration)
            statement.bindLong(11, entity.networkType.toLong())
            statement.bindLong(12, entity.activeSessionDuration)
            statement.bindDouble(13, entity.latitude)
            statement.bindDouble(14, entity.longitude)
            statement.bindDouble(15, entity.altitude)
            statement.bindDouble(16, entity.locationSpeed)
            statement.bindDouble(17, entity.locationAccuracy)
            statement.bindLong(18, entity.locationIsMock.toLong())
            statement.bindLong(19, entity.sinr.toLong())
            if (entity.ssid == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, entity.ssid!!)
            }
            if (entity.bssid == null) {
                statement.bindNull(21)
            } else {
                statement.bindString(21, entity.bssid!!)
            }
            if (entity.mac == null) {
                statement.bindNull(22)
            } else {
                statement.bindString(22, entity.mac!!)
            }
            if (entity.wifiIp == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, entity.wifiIp!!)
            }
            statement.bindLong(24, entity.siglevelValue.toLong())
            if (entity.speed == null) {
                statement.bindNull(25)
            } else {
                statement.bindString(25, entity.speed!!)
            }
            if (entity.channel == null) {
                statement.bindNull(26)
            } else {
                statement.bindString(26, entity.channel!!)
            }
            if (entity.scanResult == null) {
                statement.bindNull(27)
            } else {
                statement.bindString(27, entity.scanResult!!)
            }
            if (entity.scanResultBytes == null) {
                statement.bindNull(28)
            } else {
                statement.bindBlob(28, entity.scanResultBytes!!)
            }
            val _tmp_2: Int = if (entity.isGsm) 1 else 0
            statement.bindLong(29, _tmp_2.toLong())
            statement.bindLong(30, entity.prevNetworkType.toLong())
            if (entity.carrier == null) {
                statement.bindNull(31)
            } else {
                statement.bindString(31, entity.carrier!!)
            }
            if (entity.countryIso == null) {
                statement.bindNull(32)
            } else {
                statement.bindString(32, entity.countryIso!!)
            }
            if (entity.operatorCode == null) {
                statement.bindNull(33)
            } else {
                statement.bindString(33, entity.operatorCode!!)
            }
            statement.bindLong(34, entity.rssi.toLong())
            statement.bindLong(35, entity.asu.toLong())
            if (entity.mobileNeighbors == null) {
                statement.bindNull(36)
            } else {
                statement.bindString(36, entity.mobileNeighbors!!)
            }
            if (entity.servumscid == null) {
                statement.bindNull(37)
            } else {
                statement.bindString(37, entity.servumscid!!)
            }
            if (entity.lac == null) {
                statement.bindNull(38)
            } else {
                statement.bindString(38, entity.lac!!)
            }
            if (entity.psc == null) {
                statement.bindNull(39)
            } else {
                statement.bindString(39, entity.psc!!)
            }
            if (entity.rnc == null) {
                statement.bindNull(40)
            } else {
                statement.bindString(40, entity.rnc!!)
            }
            if (entity.siginfo == null) {
                statement.bindNull(41)
            } else {
                statement.bindString(41, entity.siginfo!!)
            }
            if (entity.siginfoBytes == null) {
                statement.bindNull(42)
            } else {
                statement.bindBlob(42, entity.siginfoBytes!!)
            }
            statement.bindLong(43, entity.gsmSignalStrength.toLong())
            statement.bindLong(44, entity.gsmBitErrorRate.toLong())
            statement.bindLong(45, entity.cdmaDbm.toLong())
            statement.bindLong(46, entity.cdmaEcio.toLong())
            statement.bindLong(47, entity.evdoDbm.toLong())
            statement.bindLong(48, entity.evdoEcio.toLong())
            statement.bindLong(49, entity.evdoSnr.toLong())
            statement.bindLong(50, entity.lteSignalStrength.toLong())
            statement.bindLong(51, entity.lteRsrp.toLong())
            statement.bindLong(52, entity.lteRsrq.toLong())
            statement.bindLong(53, entity.lteRssnr.toLong())
            statement.bindLong(54, entity.lteCqi.toLong())
            statement.bindLong(55, entity.mobileNetworkType.toLong())
            statement.bindLong(56, entity.networkDisconnDur)
            statement.bindLong(57, entity.networkChangeDelta)
            statement.bindLong(58, entity.networkChangeStatus.toLong())
            if (entity.prevSsid == null) {
                statement.bindNull(59)
            } else {
                statement.bindString(59, entity.prevSsid!!)
            }
            if (entity.prevBssid == null) {
                statement.bindNull(60)
            } else {
                statement.bindString(60, entity.prevBssid!!)
            }
            statement.bindLong(61, entity.prevWifiSiglevel.toLong())
            statement.bindLong(62, entity.prevSinr.toLong())
            statement.bindDouble(63, entity.prevRxSpeed)
            statement.bindLong(64, entity.prevSumRxData)
            statement.bindDouble(65, entity.prevSumRxDataXSpeed)
            statement.bindDouble(66, entity.minDownloadSpeed)
            statement.bindDouble(67, entity.maxDownloadSpeed)
            statement.bindDouble(68, entity.minUploadSpeed)
            statement.bindDouble(69, entity.maxUploadSpeed)
            statement.bindLong(70, entity.isIndoor.toLong())
            statement.bindLong(71, entity.aggrRowCount.toLong())
            // The WHERE placeholder comes after all 71 SET values, so its index is 72, not 1.
            statement.bindLong(72, entity.rowId)
        }
    }

    /**
     * A SharedSQLiteStatement compiles its SQL once and hands it out through acquire. Each acquire
     * must be matched by a release, which deleteAll does in its finally block.
     */
    private val _preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(database) {
        public override fun createQuery(): String {
            // No WHERE clause: every row is removed, whether or not it is sent or aggregated.
            return "DELETE FROM ALL_STAT"
        }
    }

    /**
     * This runs the blocking insert on Room's transaction executor, so the caller's thread does
     * no disk work.
     */
    override suspend fun insert(item: AllStatsTable): Long = CoroutinesRoom.execute(database, true, Callable { insertBlocking(item) })

    /**
     * Runs the insert on the calling thread inside its own transaction and returns the value from
     * insertAndReturnId. The suspend insert calls this same method through CoroutinesRoom.execute,
     * so both paths share one code path.
     */
    override fun insertBlocking(item: AllStatsTable): Long {
        // Room throws here if this blocking path is entered on a thread running a suspending Room
        // transaction. This keeps blocking calls from mixing with that transaction's coroutine
        // context.
        database.assertNotSuspendingTransaction()
        // beginTransaction must come before the try so that endTransaction in finally always has a
        // matching begin.
        database.beginTransaction()
        try {
            // Room's insertAndReturnId returns the row id of the inserted row. When the entity had
            // rowId 0 this is the id the database picked; otherwise it is the rowId that was
            // bound.
            val _result: Long = _insertAdapter.insertAndReturnId(item)
            // Marks the transaction for commit only after the insert returned. If the insert
            // throws, this line is skipped and endTransaction rolls the change back.
            database.setTransactionSuccessful()
            return _result
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran, and runs
            // even when the insert throws.
            database.endTransaction()
        }
    }

    /**
     * Runs through CoroutinesRoom.execute with inTransaction true and returns the number of rows
     * removed: 0 on an empty table, or 3 when three rows existed.
     */
    override suspend fun deleteAll(): Int = CoroutinesRoom.execute(database, true, Callable {
        // Acquired before the transaction starts and released only after it ends, so the compiled
        // statement stays reserved for this call for the whole transaction.
        val _stmt: SupportSQLiteStatement = _preparedStmtOfDeleteAll.acquire()
        database.beginTransaction()
        try {
            // executeUpdateDelete returns the count of rows changed by the DELETE, which becomes
            // the result of deleteAll.
            val _result: Int = _stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
            _result
        } finally {
            database.endTransaction()
            // Released after endTransaction so the statement is not handed to another caller while
            // this transaction is still open.
            _preparedStmtOfDeleteAll.release(_stmt)
        }
    })

    /**
     * Returns every row that is neither sent nor marked with AGGREGATE_STATUS 1, newest ID first,
     * fully mapped into AllStatsTable objects. The list is empty when no row matches.
     */
    override suspend fun getUnsentStats(): List<AllStatsTable> {
        // Example rows as (ID, IS_SENT, AGGREGATE_STATUS): (1,0,0), (2,0,1), (3,1,0), (4,0,2).
        // Rows 2 and 3 fail the filter, so the result is rows 4 then 1. A NULL AGGREGATE_STATUS
        // makes != 1 evaluate to NULL, so such a row is also left out.
        val _sql: String = """SELECT * FROM ALL_STAT WHERE IS_SENT = 0 AND AGGREGATE_STATUS != 1 ORDER BY ID DESC"""
        // The second argument is the number of bind arguments, 0 here because the SQL has no
        // placeholders. The query object comes from Room's pool and goes back in the finally
        // block.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // The !! requires Room to supply a signal. It is passed to CoroutinesRoom.execute, while
        // the DBUtil.query call below receives null as its signal.
        val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
        // inTransaction is false, so the read runs as a plain query without a transaction of its
        // own.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable {
            val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
            try {
                // Columns are found by name once, before the loop, so the result does not depend
                // on the column order of SELECT *. getColumnIndexOrThrow throws if a column is
                // missing, so renaming a column in the schema without changing these names fails
                // the whole query.
                val _columnIndexOfRowId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ID")
                val _columnIndexOfDeviceId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "DEVICE_ID")
                val _columnIndexOfInsertDate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "INSERT_DATE")
                val _columnIndexOfIsSent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_SENT")
                val _columnIndexOfAggregateStatus: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "AGGREGATE_STATUS")
                val _columnIndexOfRxSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_SPEED")
                val _columnIndexOfTxSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_SPEED")
                val _columnIndexOfRxData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "RX_DATA")
                val _columnIndexOfTxData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "TX_DATA")
                val _columnIndexOfMeasurementDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MEASUREMENT_DURATION")
                val _columnIndexOfNetworkType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "NETWORK_TYPE")
                val _columnIndexOfActiveSessionDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ACTIVE_SESSION_DURATION")
                val _columnIndexOfLatitude: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LATITUDE")
                val _columnIndexOfLongitude: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LONGITUDE")
                val _columnIndexOfAltitude: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ALTITUDE")
                val _columnIndexOfLocationSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_SPEED")
                val _columnIndexOfLocationAccuracy: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_ACCURACY")
                val _columnIndexOfLocationIsMock: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION_IS_MOCK")
                val _columnIndexOfSinr: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SINR")
                val _columnIndexOfSsid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SSID")
                val _columnIndexOfBssid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "BSSID")
                val _columnIndexOfMac: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MAC")
                val _columnIndexOfWifiIp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "WIFI_IP")
                val _columnIndexOfSiglevelValue: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGLEVEL_VALUE")
                val _columnIndexOfSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SPEED")
                val _columnIndexOfChannel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "CHANNEL")
                val _columnIndexOfScanResult: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SCANRESULT")
                // Uses the SCANRESULTCBYTES spelling from the insert SQL. Both places must agree
                // for this lookup to succeed.
                val _columnIndexOfScanResultBytes: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SCANRESULTCBYTES")
                val _columnIndexOfIsGsm: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_GSM")
                val _columnIndexOfPrevNetworkType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_NETWORK_TYPE")
                val _columnIndexOfCarrier: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "CARRIER")
                val _columnIndexOfCountryIso: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNTRY_ISO")
                val _columnIndexOfOperatorCode: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "OPERATOR_CODE")
                val _columnIndexOfRssi: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "RSSI")
                val _columnIndexOfAsu: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "ASU")
                val _columnIndexOfMobileNeighbors: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MOBILE_NEIGHBORS")
                val _columnIndexOfServumscid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SERVUMSCID")
                val _columnIndexOfLac: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LAC")
                val _columnIndexOfPsc: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PSC")
                val _columnIndexOfRnc: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "RNC")
                val _columnIndexOfSiginfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGINFO")
                val _columnIndexOfSiginfoBytes: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGINFO_BYTES")
                val _columnIndexOfGsmSignalStrength: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "GSM_SIGNAL_STRENGTH")
                val _columnIndexOfGsmBitErrorRate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "GSM_BIT_ERROR_RATE")
                val _columnIndexOfCdmaDbm: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "CDMA_DBM")
                val _columnIndexOfCdmaEcio: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "CDMA_ECIO")
                val _columnIndexOfEvdoDbm: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "EVDO_DBM")
                val _columnIndexOfEvdoEcio: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "EVDO_ECIO")
                val _columnIndexOfEvdoSnr: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "EVDO_SNR")
                val _columnIndexOfLteSignalStrength: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LTE_SIGNAL_STRENGTH")
                val _columnIndexOfLteRsrp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LTE_RSRP")
                val _columnIndexOfLteRsrq: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LTE_RSRQ")
                val _columnIndexOfLteRssnr: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LTE_RSSNR")
                val _columnIndexOfLteCqi: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "LTE_CQI")
                val _columnIndexOfMobileNetworkType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MOBILE_NETWORK_TYPE")
                val _columnIndexOfNetworkDisconnDur: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "NETWORK_DISCONN_DUR")
                val _columnIndexOfNetworkChangeDelta: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "NETWORK_CHANGE_DELTA")
                val _columnIndexOfNetworkChangeStatus: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "NETWORK_CHANGE_STATUS")
                val _columnIndexOfPrevSsid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_SSID")
                val _columnIndexOfPrevBssid: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_BSSID")
                val _columnIndexOfPrevWifiSiglevel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_WIFI_SIGLEVEL")
                val _columnIndexOfPrevSinr: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_SINR")
                val _columnIndexOfPrevRxSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_RX_SPEED")
                val _columnIndexOfPrevSumRxData: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_SUM_RX_DATA")
                val _columnIndexOfPrevSumRxDataXSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "PREV_SUM_RX_DATA_X_SPEED")
                val _columnIndexOfMinDownloadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_DOWNLOAD_SPEED")
                val _columnIndexOfMaxDownloadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_DOWNLOAD_SPEED")
                val _columnIndexOfMinUploadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_UPLOAD_SPEED")
                val _columnIndexOfMaxUploadSpeed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_UPLOAD_SPEED")
                val _columnIndexOfIsIndoor: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_INDOOR")
                val _columnIndexOfAggrRowCount: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "AGGR_ROW_COUNT")
                // Sized to the cursor's row count so the list does not need to grow while rows are
                // added.
                val _result: MutableList<AllStatsTable> = ArrayList(_cursor.count)
                // moveToNext starts before the first row, so an empty result skips the loop and
                // returns an empty list.
                while (_cursor.moveToNext()) {
                    val _item: AllStatsTable
                    // Each row gets a new AllStatsTable whose properties are then assigned one by
                    // one. Every property listed in the insert binding is set here.
                    _item = AllStatsTable().apply {
                        rowId = _cursor.getLong(_columnIndexOfRowId)
                        // A NULL DEVICE_ID becomes an empty string, not null. The nullable string
                        // columns below follow the same rule.
                        deviceId = if (_cursor.isNull(_columnIndexOfDeviceId)) "" else _cursor.getString(_columnIndexOfDeviceId)
                        val _tmp: Long?
                        if (_cursor.isNull(_columnIndexOfInsertDate)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getLong(_columnIndexOfInsertDate)
                        }
                        // The !! throws a NullPointerException if fromTimestamp returns null for
                        // this row. That ends the whole call with no list returned, not just this
                        // row.
                        insertDate = __dateConverter.fromTimestamp(_tmp)!!
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_columnIndexOfIsSent)
                        // Any nonzero integer counts as true, so a stored 1 or 2 both read as
                        // sent. Rows returned here have IS_SENT = 0 because of the WHERE clause,
                        // so this is false for all of them.
                        isSent = _tmp_1 != 0
                        aggregateStatus = _cursor.getInt(_columnIndexOfAggregateStatus)
                        rxSpeed = _cursor.getDouble(_columnIndexOfRxSpeed)
                        txSpeed = _cursor.getDouble(_columnIndexOfTxSpeed)
                        rxData = _cursor.getLong(_columnIndexOfRxData)
                        txData = _cursor.getLong(_columnIndexOfTxData)
                        measurementDuration = _cursor.getLong(_columnIndexOfMeasurementDuration)
                        networkType = _cursor.getInt(_columnIndexOfNetworkType)
                        activeSessionDuration = _cursor.getLong(_columnIndexOfActiveSessionDuration)
                        latitude = _cursor.getDouble(_columnIndexOfLatitude)
                        longitude = _cursor.getDouble(_columnIndexOfLongitude)
                        altitude = _cursor.getDouble(_columnIndexOfAltitude)
                        locationSpeed = _cursor.getDouble(_columnIndexOfLocationSpeed)
                        locationAccuracy = _cursor.getDouble(_columnIndexOfLocationAccuracy)
                        locationIsMock = _cursor.getInt(_columnIndexOfLocationIsMock)
                        sinr = _cursor.getInt(_columnIndexOfSinr)
                        ssid = if (_cursor.isNull(_columnIndexOfSsid)) "" else _cursor.getString(_columnIndexOfSsid)
                        bssid = if (_cursor.isNull(_columnIndexOfBssid)) "" else _cursor.getString(_columnIndexOfBssid)
                        mac = if (_cursor.isNull(_columnIndexOfMac)) "" else _cursor.getString(_columnIndexOfMac)
                        wifiIp = if (_cursor.isNull(_columnIndexOfWifiIp)) "" else _cursor.getString(_columnIndexOfWifiIp)
                        siglevelValue = _cursor.getInt(_columnIndexOfSiglevelValue)
                        speed = if (_cursor.isNull(_columnIndexOfSpeed)) "" else _cursor.getString(_columnIndexOfSpeed)
                        channel = if (_cursor.isNull(_columnIndexOfChannel)) "" else _cursor.getString(_columnIndexOfChannel)
                        scanResult = if (_cursor.isNull(_columnIndexOfScanResult)) "" else _cursor.getString(_columnIndexOfScanResult)
                        // A NULL blob becomes a new empty ByteArray. Callers cannot tell a stored
                        // empty blob from a stored NULL.
                        scanResultBytes = if (_cursor.isNull(_columnIndexOfScanResultBytes)) ByteArray(0) else _cursor.getBlob(_columnIndexOfScanResultBytes)
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_columnIndexOfIsGsm)
                        isGsm = _tmp_2 != 0
                        prevNetworkType = _cursor.getInt(_columnIndexOfPrevNetworkType)
                        carrier = if (_cursor.isNull(_columnIndexOfCarrier)) "" else _cursor.getString(_columnIndexOfCarrier)
                        countryIso = if (_cursor.isNull(_columnIndexOfCountryIso)) "" else _cursor.getString(_columnIndexOfCountryIso)
                        operatorCode = if (_cursor.isNull(_columnIndexOfOperatorCode)) "" else _cursor.getString(_columnIndexOfOperatorCode)
                        rssi = _cursor.getInt(_columnIndexOfRssi)
                        asu = _cursor.getInt(_columnIndexOfAsu)
                        mobileNeighbors = if (_cursor.isNull(_columnIndexOfMobileNeighbors)) "" else _cursor.getString(_columnIndexOfMobileNeighbors)
                        servumscid = if (_cursor.isNull(_columnIndexOfServumscid)) "" else _cursor.getString(_columnIndexOfServumscid)
                        lac = if (_cursor.isNull(_columnIndexOfLac)) "" else _cursor.getString(_columnIndexOfLac)
                        psc = if (_cursor.isNull(_columnIndexOfPsc)) "" else _cursor.getString(_columnIndexOfPsc)
                        rnc = if (_cursor.isNull(_columnIndexOfRnc)) "" else _cursor.getString(_columnIndexOfRnc)
                        siginfo = if (_cursor.isNull(_columnIndexOfSiginfo)) "" else _cursor.getString(_columnIndexOfSiginfo)
                        // Same NULL-to-empty rule as scanResultBytes. getSigInfoBytes applies it
                        // to this column too.
                        siginfoBytes = if (_cursor.isNull(_columnIndexOfSiginfoBytes)) ByteArray(0) else _cursor.getBlob(_columnIndexOfSiginfoBytes)
                        gsmSignalStrength = _cursor.getInt(_columnIndexOfGsmSignalStrength)
                        gsmBitErrorRate = _cursor.getInt(_columnIndexOfGsmBitErrorRate)
                        cdmaDbm = _cursor.getInt(_columnIndexOfCdmaDbm)
                        cdmaEcio = _cursor.getInt(_columnIndexOfCdmaEcio)
                        evdoDbm = _cursor.getInt(_columnIndexOfEvdoDbm)
                        evdoEcio = _cursor.getInt(_columnIndexOfEvdoEcio)
                        evdoSnr = _cursor.getInt(_columnIndexOfEvdoSnr)
                        lteSignalStrength = _cursor.getInt(_columnIndexOfLteSignalStrength)
                        lteRsrp = _cursor.getInt(_columnIndexOfLteRsrp)
                        lteRsrq = _cursor.getInt(_columnIndexOfLteRsrq)
                        lteRssnr = _cursor.getInt(_columnIndexOfLteRssnr)
                        lteCqi = _cursor.getInt(_columnIndexOfLteCqi)
                        mobileNetworkType = _cursor.getInt(_columnIndexOfMobileNetworkType)
                        networkDisconnDur = _cursor.getLong(_columnIndexOfNetworkDisconnDur)
                        networkChangeDelta = _cursor.getLong(_columnIndexOfNetworkChangeDelta)
                        networkChangeStatus = _cursor.getInt(_columnIndexOfNetworkChangeStatus)
                        prevSsid = if (_cursor.isNull(_columnIndexOfPrevSsid)) "" else _cursor.getString(_columnIndexOfPrevSsid)
                        prevBssid = if (_cursor.isNull(_columnIndexOfPrevBssid)) "" else _cursor.getString(_columnIndexOfPrevBssid)
                        prevWifiSiglevel = _cursor.getInt(_columnIndexOfPrevWifiSiglevel)
                        prevSinr = _cursor.getInt(_columnIndexOfPrevSinr)
                        prevRxSpeed = _cursor.getDouble(_columnIndexOfPrevRxSpeed)
                        prevSumRxData = _cursor.getLong(_columnIndexOfPrevSumRxData)
                        prevSumRxDataXSpeed = _cursor.getDouble(_columnIndexOfPrevSumRxDataXSpeed)
                        minDownloadSpeed = _cursor.getDouble(_columnIndexOfMinDownloadSpeed)
                        maxDownloadSpeed = _cursor.getDouble(_columnIndexOfMaxDownloadSpeed)
                        minUploadSpeed = _cursor.getDouble(_columnIndexOfMinUploadSpeed)
                        maxUploadSpeed = _cursor.getDouble(_columnIndexOfMaxUploadSpeed)
                        isIndoor = _cursor.getInt(_columnIndexOfIsIndoor)
                        aggrRowCount = _cursor.getInt(_columnIndexOfAggrRowCount)
                    }
                    _result.add(_item)
                }
                // Returned from the Callable and becomes the suspend function's result. It is
                // built fully before the cursor closes, so no row refers to the cursor afterwards.
                _result
            } finally {
                // Runs even if a column lookup or the date conversion throws. The cursor is closed
                // first, then the pooled query goes back to Room and must not be used again.
                _cursor.close()
                _statement.release()
            }
        })
    }

    /**
     * Adds ACTIVE_SESSION_DURATION over all rows, sent or not. The result is null when there is
     * nothing to add up.
     */
    override suspend fun sumActiveSessionDuration(): Long? {
        // SQLite's SUM skips NULL values and yields NULL when no non-NULL value exists. An empty
        // table gives null, not 0, and values 10, 20 and NULL give 30.
        val _sql: String = "SELECT SUM(ACTIVE_SESSION_DURATION) FROM ALL_STAT"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable {
            val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
            try {
                val _result: Long?
                if (_cursor.moveToFirst()) {
                    // Column 0 is the SUM expression. A NULL there, as on an empty table, becomes
                    // a null result.
                    if (_cursor.isNull(0)) {
                        _result = null
                    } else {
                        _result = _cursor.getLong(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    /**
     * Returns up to count SIGINFO_BYTES values, oldest ID first, one entry per row.
     */
    override suspend fun getSigInfoBytes(count: Int): List<SigInfoBytes> {
        // Unlike getUnsentStats, there is no filter on IS_SENT or AGGREGATE_STATUS, so rows that
        // are sent or aggregated are included. ORDER BY ID is ascending, so the lowest IDs come
        // first.
        val _sql: String = """SELECT SIGINFO_BYTES FROM ALL_STAT ORDER BY ID LIMIT ?"""
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        // Bound on the caller's thread before the Callable runs. A count of 0 gives an empty list,
        // and a negative value makes SQLite apply no limit, so every row is returned.
        _statement.bindLong(1, count.toLong())
        val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
        // A plain read outside a transaction, in the same way as getUnsentStats.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, Callable {
            val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
            try {
                // At most count entries, because the cursor holds at most that many rows.
                val _result: MutableList<SigInfoBytes> = ArrayList(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: SigInfoBytes
                    // A NULL blob is wrapped as an empty array rather than skipped. The result size
                    // is min(count, row count) for a non-negative count; for example, count 5 on 3
                    // rows gives 3 entries.
                    _item = SigInfoBytes(if (_cursor.isNull(0)) ByteArray(0) else _cursor.getBlob(0))
                    _result.add(_item)
                }
                // The order matches the cursor's order, so the first entry belongs to the lowest
                // ID that was read.
                _result
            } finally {
                // The cursor is closed and the pooled query released even if reading a blob
                // throws.
                _cursor.close()
                _statement.release()
            }
        })
    }
}
