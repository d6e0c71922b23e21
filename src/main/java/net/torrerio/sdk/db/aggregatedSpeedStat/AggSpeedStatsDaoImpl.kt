/*
 * Stores and reads rows of the AGGREGATED_SPEED_STAT table through Room. Each field of
 * AggSpeedStatsTable maps to one column, and bind and getAll use the same column order. Writes go
 * through insertAdapter, whose bind copies one entity into a 71-parameter INSERT OR REPLACE;
 * insert and insertAndReturnId run that inside a database transaction. Reads go through getAll,
 * which walks a cursor and builds a new entity for each row. deleteById acquires a pooled
 * statement, binds it, runs it in a transaction and releases it. The single converter field turns
 * dates into longs on the way in and longs back into dates on the way out, so both directions
 * share one timestamp format.
 */
package net.torrerio.sdk.db.aggregatedSpeedStat

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.dbtasks.AggSpeedStatsDao
import app.dbtasks.DateConverter
import java.util.concurrent.Callable

/**
 * The RoomDatabase passed in backs every statement, query and transaction here, so all work in
 * this DAO goes through that one database.
 */
class AggSpeedStatsDaoImpl(private val database: RoomDatabase) : AggSpeedStatsDao {
    /**
     * One DateConverter instance serves both insertAdapter's bind (columns 3 and 5) and getAll
     * (START_TIME and INSERT_DATE). A change to its format therefore changes what is written and
     * what is read back together.
     */
    private val converter = DateConverter()

    /**
     * Room compiles this statement once and reuses it, calling bind for each entity it inserts.
     * Bind indexes are 1-based, and index N fills the Nth column named in createQuery. A column
     * added to the table therefore needs a new name, a new placeholder and a new bind call at the
     * same position, plus a matching read in getAll.
     */
    private val insertAdapter = object : EntityInsertionAdapter<AggSpeedStatsTable>(database) {
        // The first placeholder is wrapped in nullif(?, 0), so an entity whose id is 0 stores NULL
        // in ID instead of 0, and any other id is written as given. OR REPLACE means that when the
        // new row conflicts with an existing row on a unique or key constraint, the old row is
        // deleted and this one is inserted in its place, rather than the insert failing.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `AGGREGATED_SPEED_STAT` (`ID`,`DEVICE_ID`,`START_TIME`,`ACTIVE_SESSION_DURATION`,`INSERT_DATE`,`IS_SENT`,`RX_SPEED`,`TX_SPEED`,`RX_DATA`,`TX_DATA`,`MEASUREMENT_DURATION`,`NETWORK_TYPE`,`LATITUDE`,`LONGITUDE`,`ALTITUDE`,`LOCATION_SPEED`,`LOCATION_ACCURACY`,`LOCATION_IS_MOCK`,`SINR`,`SSID`,`BSSID`,`MAC`,`WIFI_IP`,`EXTIP`,`SIGLEVEL_VALUE`,`SPEED`,`CHANNEL`,`SCANRESULT`,`SCANRESULTCBYTES`,`IS_GSM`,`PREV_NETWORK_TYPE`,`CARRIER`,`COUNTRY_ISO`,`OPERATOR_CODE`,`RSSI`,`ASU`,`MOBILE_NEIGHBORS`,`SERVUMSCID`,`LAC`,`PSC`,`RNC`,`SIGINFO`,`SIGINFO_BYTES`,`GSM_SIGNAL_STRENGTH`,`GSM_BIT_ERROR_RATE`,`CDMA_DBM`,`CDMA_ECIO`,`EVDO_DBM`,`EVDO_ECIO`,`EVDO_SNR`,`LTE_SIGNAL_STRENGTH`,`LTE_RSRP`,`LTE_RSRQ`,`LTE_RSSNR`,`LTE_CQI`,`MOBILE_NETWORK_TYPE`,`NETWORK_CHANGE_DELTA`,`NETWORK_DISCONN_DUR`,`NETWORK_CHANGE_STATUS`,`PREV_BSSID`,`PREV_SSID`,`PREV_WIFI_SIGLEVEL`,`PREV_SINR`,`PREV_RX_SPEED`,`PREV_SUM_RX_DATA`,`PREV_SUM_RX_DATA_X_SPEED`,`MIN_DOWNLOAD_SPEED`,`MAX_DOWNLOAD_SPEED`,`MIN_UPLOAD_SPEED`,`MAX_UPLOAD_SPEED`,`IS_INDOOR`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, table: AggSpeedStatsTable) {
            // The id is bound unchanged. An entity whose id is still 0 reaches the table as NULL
            // through the nullif above, while an entity with id 42 targets the row with ID 42.
            statement.bindLong(1, table.id)

            // Nullable text fields are checked first: null binds SQL NULL, and any other value,
            // including an empty string, binds as text. The same null check repeats below for
            // every String? and ByteArray? field.
            val deviceId = table.deviceId
            if (deviceId == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, deviceId)
            }

            // Dates are converted before binding. When toTimestamp returns null the column gets
            // SQL NULL, otherwise it gets the returned long. getAll reverses this with
            // fromTimestamp on the same converter.
            val startTimeLong = converter.toTimestamp(table.startTime)
            if (startTimeLong == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, startTimeLong)
            }

            // Long fields such as activeSessionDuration bind directly, with no null branch, since
            // their Kotlin type is not nullable.
            statement.bindLong(4, table.activeSessionDuration)

            val insertDateLong = converter.toTimestamp(table.insertDate)
            if (insertDateLong == null) {
                statement.bindNull(5)
            } else {
                statement.bindLong(5, insertDateLong)
            }

            // Booleans are stored as 1 or 0. getAll reads any nonzero value as true, so isSent =
            // true is written as 1 and read back as true.
            statement.bindLong(6, if (table.isSent) 1L else 0L)
            // Double fields bind as SQLite REAL values, and getAll reads each of them back with
            // getDouble from the column of the same name.
            statement.bindDouble(7, table.rxSpeed)
            statement.bindDouble(8, table.txSpeed)
            statement.bindLong(9, table.rxData)
            statement.bindLong(10, table.txData)
            statement.bindLong(11, table.measurementDuration)
            // Int fields are widened with toLong because SQLite integer binding is 64-bit.
            // Widening never changes the value: an Int of -5 is stored as -5L.
            statement.bindLong(12, table.networkType.toLong())
            statement.bindDouble(13, table.latitude)
            statement.bindDouble(14, table.longitude)
            statement.bindDouble(15, table.altitude)
            statement.bindDouble(16, table.locationSpeed)
            statement.bindDouble(17, table.locationAccuracy)
            // locationIsMock is an Int rather than a Boolean, so it is stored as the Int value
            // itself and is not reduced to 0 or 1 like isSent.
            statement.bindLong(18, table.locationIsMock.toLong())
            statement.bindLong(19, table.sinr.toLong())

            val ssid = table.ssid
            if (ssid == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, ssid)
            }

            val bssid = table.bssid
            if (bssid == null) {
                statement.bindNull(21)
            } else {
                statement.bindString(21, bssid)
            }

            val mac = table.mac
            if (mac == null) {
                statement.bindNull(22)
            } else {
                statement.bindString(22, mac)
            }

            val wifiIp = table.wifiIp
            if (wifiIp == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, wifiIp)
            }

            val extIp = table.extIp
            if (extIp == null) {
                statement.bindNull(24)
            } else {
                statement.bindString(24, extIp)
            }

            // sigLevelValue sits between the text columns EXTIP and SPEED in the column list, so
            // it is bound here at index 25 to keep positions aligned.
            statement.bindLong(25, table.sigLevelValue.toLong())

            val speed = table.speed
            if (speed == null) {
                statement.bindNull(26)
            } else {
                statement.bindString(26, speed)
            }

            val channel = table.channel
            if (channel == null) {
                statement.bindNull(27)
            } else {
                statement.bindString(27, channel)
            }

            val scanResult = table.scanResult
            if (scanResult == null) {
                statement.bindNull(28)
            } else {
                statement.bindString(28, scanResult)
            }

            val scanResultCBytes = table.scanResultCBytes
            if (scanResultCBytes == null) {
                statement.bindNull(29)
            } else {
                // Byte arrays bind as blobs. getAll reads them back with getBlob, and a stored
                // NULL comes back as an empty array.
                statement.bindBlob(29, scanResultCBytes)
            }

            // isGsm uses the same 1/0 encoding as isSent, and getAll applies the matching nonzero
            // test.
            statement.bindLong(30, if (table.isGsm) 1L else 0L)
            statement.bindLong(31, table.prevNetworkType.toLong())

            val carrier = table.carrier
            if (carrier == null) {
                statement.bindNull(32)
            } else {
                statement.bindString(32, carrier)
            }

            val countryIso = table.countryIso
            if (countryIso == null) {
                statement.bindNull(33)
            } else {
                statement.bindString(33, countryIso)
            }

            val operatorCode = table.operatorCode
            if (operatorCode == null) {
                statement.bindNull(34)
            } else {
                statement.bindString(34, operatorCode)
            }

            // rssi and asu are non-nullable Ints, so they always get a value, unlike the nullable
            // text columns around them.
            statement.bindLong(35, table.rssi.toLong())
            statement.bindLong(36, table.asu.toLong())

            val mobileNeighbors = table.mobileNeighbors
            if (mobileNeighbors == null) {
                statement.bindNull(37)
            } else {
                statement.bindString(37, mobileNeighbors)
            }

            // servUmscid fills column SERVUMSCID at index 38. The Kotlin name and the column name
            // differ in spelling, so a search for one will not find the other.
            val servUmscid = table.servUmscid
            if (servUmscid == null) {
                statement.bindNull(38)
            } else {
                statement.bindString(38, servUmscid)
            }

            val lac = table.lac
            if (lac == null) {
                statement.bindNull(39)
            } else {
                statement.bindString(39, lac)
            }

            val psc = table.psc
            if (psc == null) {
                statement.bindNull(40)
            } else {
                statement.bindString(40, psc)
            }

            val rnc = table.rnc
            if (rnc == null) {
                statement.bindNull(41)
            } else {
                statement.bindString(41, rnc)
            }

            val sigInfo = table.sigInfo
            if (sigInfo == null) {
                statement.bindNull(42)
            } else {
                statement.bindString(42, sigInfo)
            }

            // sigInfoBytes is the second blob column, bound at 43 right after its text counterpart
            // sigInfo at 42.
            val sigInfoBytes = table.sigInfoBytes
            if (sigInfoBytes == null) {
                statement.bindNull(43)
            } else {
                statement.bindBlob(43, sigInfoBytes)
            }

            // This run of Int signal fields, indexes 44 to 56, is widened and bound in the exact
            // order of the matching columns in createQuery.
            statement.bindLong(44, table.gsmSignalStrength.toLong())
            statement.bindLong(45, table.gsmBitErrorRate.toLong())
            statement.bindLong(46, table.cdmaDbm.toLong())
            statement.bindLong(47, table.cdmaEcio.toLong())
            statement.bindLong(48, table.evdoDbm.toLong())
            statement.bindLong(49, table.evdoEcio.toLong())
            statement.bindLong(50, table.evdoSnr.toLong())
            statement.bindLong(51, table.lteSignalStrength.toLong())
            statement.bindLong(52, table.lteRsrp.toLong())
            statement.bindLong(53, table.lteRsrq.toLong())
            statement.bindLong(54, table.lteRssnr.toLong())
            statement.bindLong(55, table.lteCqi.toLong())
            statement.bindLong(56, table.mobileNetworkType.toLong())
            // networkChangeDelta and networkDisconnDuration are Longs and bind without conversion.
            // networkChangeStatus, just after them, is an Int and is widened.
            statement.bindLong(57, table.networkChangeDelta)
            statement.bindLong(58, table.networkDisconnDuration)
            statement.bindLong(59, table.networkChangeStatus.toLong())

            // PREV_BSSID and PREV_SSID are nullable text, bound with the same null check as BSSID
            // and SSID.
            val prevBssid = table.prevBssid
            if (prevBssid == null) {
                statement.bindNull(60)
            } else {
                statement.bindString(60, prevBssid)
            }

            val prevSsid = table.prevSsid
            if (prevSsid == null) {
                statement.bindNull(61)
            } else {
                statement.bindString(61, prevSsid)
            }

            statement.bindLong(62, table.prevWifiSigLevel.toLong())
            statement.bindLong(63, table.prevSinr.toLong())
            // The previous-sample and min/max speed values mix Double and Long types. Each must
            // use the bind method that matches its field type: bindDouble for Double, bindLong for
            // Long.
            statement.bindDouble(64, table.prevRxSpeed)
            statement.bindLong(65, table.prevSumRxData)
            statement.bindDouble(66, table.prevSumRxDataXSpeed)
            statement.bindDouble(67, table.minDownloadSpeed)
            statement.bindDouble(68, table.maxDownloadSpeed)
            statement.bindDouble(69, table.minUploadSpeed)
            statement.bindDouble(70, table.maxUploadSpeed)
            // Index 71 is the last placeholder and matches IS_INDOOR, the last column named in
            // createQuery, so the bind count equals the column count.
            statement.bindLong(71, table.isIndoor.toLong())
        }
    }

    /**
     * This is the pooled statement that deleteById acquires and releases on each call. Room keeps
     * the compiled statement between calls instead of compiling it each time.
     */
    private val deleteByIdStatement = object : SharedSQLiteStatement(database) {
        // The single placeholder is bound to the requested id at position 1 in deleteById.
        override fun createQuery(): String = "DELETE FROM AGGREGATED_SPEED_STAT WHERE ID = ?"
    }

    init {
        // These statements are created with the database but never kept or used by this DAO
        object : EntityDeletionOrUpdateAdapter<AggSpeedStatsTable>(database) {
            override fun createQuery(): String = "DELETE FROM `AGGREGATED_SPEED_STAT` WHERE `ID` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: AggSpeedStatsTable) {
                statement.bindLong(1, entity.id)
            }
        }

        object : EntityDeletionOrUpdateAdapter<AggSpeedStatsTable>(database) {
            override fun createQuery(): String = "UPDATE OR REPLACE `AGGREGATED_SPEED_STAT` SET `ID` = ?,`DEVICE_ID` = ?,`START_TIME` = ?,`ACTIVE_SESSION_DURATION` = ?,`INSERT_DATE` = ?,`IS_SENT` = ?,`RX_SPEED` = ?,`TX_SPEED` = ?,`RX_DATA` = ?,`TX_DATA` = ?,`MEASUREMENT_DURATION` = ?,`NETWORK_TYPE` = ?,`LATITUDE` = ?,`LONGITUDE` = ?,`ALTITUDE` = ?,`LOCATION_SPEED` = ?,`LOCATION_ACCURACY` = ?,`LOCATION_IS_MOCK` = ?,`SINR` = ?,`SSID` = ?,`BSSID` = ?,`MAC` = ?,`WIFI_IP` = ?,`EXTIP` = ?,`SIGLEVEL_VALUE` = ?,`SPEED` = ?,`CHANNEL` = ?,`SCANRESULT` = ?,`SCANRESULTCBYTES` = ?,`IS_GSM` = ?,`PREV_NETWORK_TYPE` = ?,`CARRIER` = ?,`COUNTRY_ISO` = ?,`OPERATOR_CODE` = ?,`RSSI` = ?,`ASU` = ?,`MOBILE_NEIGHBORS` = ?,`SERVUMSCID` = ?,`LAC` = ?,`PSC` = ?,`RNC` = ?,`SIGINFO` = ?,`SIGINFO_BYTES` = ?,`GSM_SIGNAL_STRENGTH` = ?,`GSM_BIT_ERROR_RATE` = ?,`CDMA_DBM` = ?,`CDMA_ECIO` = ?,`EVDO_DBM` = ?,`EVDO_ECIO` = ?,`EVDO_SNR` = ?,`LTE_SIGNAL_STRENGTH` = ?,`LTE_RSRP` = ?,`LTE_RSRQ` = ?,`LTE_RSSNR` = ?,`LTE_CQI` = ?,`MOBILE_NETWORK_TYPE` = ?,`NETWORK_CHANGE_DELTA` = ?,`NETWORK_DISCONN_DUR` = ?,`NETWORK_CHANGE_STATUS` = ?,`PREV_BSSID` = ?,`PREV_SSID` = ?,`PREV_WIFI_SIGLEVEL` = ?,`PREV_SINR` = ?,`PREV_RX_SPEED` = ?,`PREV_SUM_RX_DATA` = ?,`PREV_SUM_RX_DATA_X_SPEED` = ?,`MIN_DOWNLOAD_SPEED` = ?,`MAX_DOWNLOAD_SPEED` = ?,`MIN_UPLOAD_SPEED` = ?,`MAX_UPLOAD_SPEED` = ?,`IS_INDOOR` = ? WHERE `ID` = ?"

            override fun bind(statement: SupportSQLiteStatement, table: AggSpeedStatsTable) {
                statement.bindLong(1, table.id)

                val deviceId = table.deviceId
                if (deviceId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, deviceId)
                }

                val startTimeLong = converter.toTimestamp(table.startTime)
                if (startTimeLong == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, startTimeLong)
                }

                statement.bindLong(4, table.activeSessionDuration)

                val insertDateLong = converter.toTimestamp(table.insertDate)
                if (insertDateLong == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, insertDateLong)
                }

                statement.bindLong(6, if (table.isSent) 1L else 0L)
                statement.bindDouble(7, table.rxSpeed)
                statement.bindDouble(8, table.txSpeed)
                statement.bindLong(9, table.rxData)
                statement.bindLong(10, table.txData)
                statement.bindLong(11, table.measurementDuration)
                statement.bindLong(12, table.networkType.toLong())
                statement.bindDouble(13, table.latitude)
                statement.bindDouble(14, table.longitude)
                statement.bindDouble(15, table.altitude)
                statement.bindDouble(16, table.locationSpeed)
                statement.bindDouble(17, table.locationAccuracy)
                statement.bindLong(18, table.locationIsMock.toLong())
                statement.bindLong(19, table.sinr.toLong())

                val ssid = table.ssid
                if (ssid == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, ssid)
                }

                val bssid = table.bssid
                if (bssid == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, bssid)
                }

                val mac = table.mac
                if (mac == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, mac)
                }

                val wifiIp = table.wifiIp
                if (wifiIp == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindString(23, wifiIp)
                }

                val extIp = table.extIp
                if (extIp == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, extIp)
                }

                statement.bindLong(25, table.sigLevelValue.toLong())

                val speed = table.speed
                if (speed == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindString(26, speed)
                }

                val channel = table.channel
                if (channel == null) {
                    statement.bindNull(27)
                } else {
                    statement.bindString(27, channel)
                }

                val scanResult = table.scanResult
                if (scanResult == null) {
                    statement.bindNull(28)
                } else {
                    statement.bindString(28, scanResult)
                }

                val scanResultCBytes = table.scanResultCBytes
                if (scanResultCBytes == null) {
                    statement.bindNull(29)
                } else {
                    statement.bindBlob(29, scanResultCBytes)
                }

                statement.bindLong(30, if (table.isGsm) 1L else 0L)
                statement.bindLong(31, table.prevNetworkType.toLong())

                val carrier = table.carrier
                if (carrier == null) {
                    statement.bindNull(32)
                } else {
                    statement.bindString(32, carrier)
                }

                val countryIso = table.countryIso
                if (countryIso == null) {
                    statement.bindNull(33)
                } else {
                    statement.bindString(33, countryIso)
                }

                val operatorCode = table.operatorCode
                if (operatorCode == null) {
                    statement.bindNull(34)
                } else {
                    statement.bindString(34, operatorCode)
                }

                statement.bindLong(35, table.rssi.toLong())
                statement.bindLong(36, table.asu.toLong())

                val mobileNeighbors = table.mobileNeighbors
                if (mobileNeighbors == null) {
                    statement.bindNull(37)
                } else {
                    statement.bindString(37, mobileNeighbors)
                }

                val servUmscid = table.servUmscid
                if (servUmscid == null) {
                    statement.bindNull(38)
                } else {
                    statement.bindString(38, servUmscid)
                }

                val lac = table.lac
                if (lac == null) {
                    statement.bindNull(39)
                } else {
                    statement.bindString(39, lac)
                }

                val psc = table.psc
                if (psc == null) {
                    statement.bindNull(40)
                } else {
                    statement.bindString(40, psc)
                }

                val rnc = table.rnc
                if (rnc == null) {
                    statement.bindNull(41)
                } else {
                    statement.bindString(41, rnc)
                }

                val sigInfo = table.sigInfo
                if (sigInfo == null) {
                    statement.bindNull(42)
                } else {
                    statement.bindString(42, sigInfo)
                }

                val sigInfoBytes = table.sigInfoBytes
                if (sigInfoBytes == null) {
                    statement.bindNull(43)
                } else {
                    statement.bindBlob(43, sigInfoBytes)
                }

                statement.bindLong(44, table.gsmSignalStrength.toLong())
                statement.bindLong(45, table.gsmBitErrorRate.toLong())
                statement.bindLong(46, table.cdmaDbm.toLong())
                statement.bindLong(47, table.cdmaEcio.toLong())
                statement.bindLong(48, table.evdoDbm.toLong())
                statement.bindLong(49, table.evdoEcio.toLong())
                statement.bindLong(50, table.evdoSnr.toLong())
                statement.bindLong(51, table.lteSignalStrength.toLong())
                statement.bindLong(52, table.lteRsrp.toLong())
                statement.bindLong(53, table.lteRsrq.toLong())
                statement.bindLong(54, table.lteRssnr.toLong())
                statement.bindLong(55, table.lteCqi.toLong())
                statement.bindLong(56, table.mobileNetworkType.toLong())
                statement.bindLong(57, table.networkChangeDelta)
                statement.bindLong(58, table.networkDisconnDuration)
                statement.bindLong(59, table.networkChangeStatus.toLong())

                val prevBssid = table.prevBssid
                if (prevBssid == null) {
                    statement.bindNull(60)
                } else {
                    statement.bindString(60, prevBssid)
                }

                val prevSsid = table.prevSsid
                if (prevSsid == null) {
                    statement.bindNull(61)
                } else {
                    statement.bindString(61, prevSsid)
                }

                statement.bindLong(62, table.prevWifiSigLevel.toLong())
                statement.bindLong(63, table.prevSinr.toLong())
                statement.bindDouble(64, table.prevRxSpeed)
                statement.bindLong(65, table.prevSumRxData)
                statement.bindDouble(66, table.prevSumRxDataXSpeed)
                statement.bindDouble(67, table.minDownloadSpeed)
                statement.bindDouble(68, table.maxDownloadSpeed)
                statement.bindDouble(69, table.minUploadSpeed)
                statement.bindDouble(70, table.maxUploadSpeed)
                statement.bindLong(71, table.isIndoor.toLong())
                statement.bindLong(72, table.id)
            }
        }

        object : SharedSQLiteStatement(database) {
            override fun createQuery(): String = "DELETE FROM AGGREGATED_SPEED_STAT"
        }
    }

    /**
     * Runs through CoroutinesRoom.execute with inTransaction true and suspends until the delete
     * finishes. It returns the number of rows removed, which is 0 when no row has that ID.
     */
    override suspend fun deleteById(id: Long): Int {
        return CoroutinesRoom.execute(database, true, object : Callable<Int> {
            override fun call(): Int {
                // acquire hands out the shared compiled statement. The finally block below must
                // always release it so the next caller can get it.
                val stmt = deleteByIdStatement.acquire()
                // The id is bound before the transaction opens. Binding only sets a parameter and
                // does not touch the table.
                stmt.bindLong(1, id)
                // The delete runs inside its own transaction, so the change is committed only when
                // endTransaction follows a successful setTransactionSuccessful.
                database.beginTransaction()
                try {
                    // executeUpdateDelete returns the count of rows it changed, and that count
                    // becomes the method's return value.
                    val result = stmt.executeUpdateDelete()
                    // This is reached only when the delete did not throw. If it threw,
                    // endTransaction runs without this mark and the transaction rolls back.
                    database.setTransactionSuccessful()
                    return result
                } finally {
                    // The transaction is ended first and the statement released second, so the
                    // statement goes back to the pool only after the database work on it is
                    // finished.
                    database.endTransaction()
                    deleteByIdStatement.release(stmt)
                }
            }
        })
    }

    /**
     * Returns every row of the table as new entities in the order the cursor yields them, or an
     * empty list when the table is empty.
     */
    override suspend fun getAll(): List<AggSpeedStatsTable> {
        // The query takes 0 bound arguments. It is taken from Room's query pool and must be
        // released, which the finally block at the end of call does.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AGGREGATED_SPEED_STAT", 0)
        // inTransaction is false because this only reads. The cancellation signal lets a cancelled
        // coroutine abort the running query, and the !! requires createCancellationSignal to
        // return a non-null signal.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal()!!, object : Callable<List<AggSpeedStatsTable>> {
            override fun call(): List<AggSpeedStatsTable> {
                try {
                    // The cursor from DBUtil.query is closed by use when the block ends, including
                    // when a column lookup or a row read throws.
                    DBUtil.query(database, query, false, null).use { cursor ->
                        val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ID")
                        // Each column index is looked up by name once, before the loop, instead of
                        // once per row. getColumnIndexOrThrow throws if a name is missing, so
                        // renaming a column without updating its string here breaks every call.
                        val deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "DEVICE_ID")
                        val startTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "START_TIME")
                        val activeSessionDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ACTIVE_SESSION_DURATION")
                        val insertDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "INSERT_DATE")
                        val isSentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "IS_SENT")
                        val rxSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "RX_SPEED")
                        val txSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "TX_SPEED")
                        val rxDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "RX_DATA")
                        val txDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "TX_DATA")
                        val measurementDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MEASUREMENT_DURATION")
                        val networkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NETWORK_TYPE")
                        val latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LATITUDE")
                        val longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LONGITUDE")
                        val altitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ALTITUDE")
                        val locationSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LOCATION_SPEED")
                        val locationAccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LOCATION_ACCURACY")
                        val locationIsMockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LOCATION_IS_MOCK")
                        val sinrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SINR")
                        val ssidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SSID")
                        val bssidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "BSSID")
                        val macIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MAC")
                        val wifiIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "WIFI_IP")
                        val extIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EXTIP")
                        val sigLevelValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SIGLEVEL_VALUE")
                        val speedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SPEED")
                        val channelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "CHANNEL")
                        val scanResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SCANRESULT")
                        val scanResultCBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SCANRESULTCBYTES")
                        val isGsmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "IS_GSM")
                        val prevNetworkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_NETWORK_TYPE")
                        val carrierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "CARRIER")
                        val countryIsoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "COUNTRY_ISO")
                        val operatorCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "OPERATOR_CODE")
                        val rssiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "RSSI")
                        val asuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ASU")
                        val mobileNeighborsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MOBILE_NEIGHBORS")
                        val servUmscidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SERVUMSCID")
                        val lacIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LAC")
                        val pscIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PSC")
                        val rncIndex = CursorUtil.getColumnIndexOrThrow(cursor, "RNC")
                        val sigInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SIGINFO")
                        val sigInfoBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "SIGINFO_BYTES")
                        val gsmSignalStrengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "GSM_SIGNAL_STRENGTH")
                        val gsmBitErrorRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "GSM_BIT_ERROR_RATE")
                        val cdmaDbmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "CDMA_DBM")
                        val cdmaEcioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "CDMA_ECIO")
                        val evdoDbmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EVDO_DBM")
                        val evdoEcioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EVDO_ECIO")
                        val evdoSnrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "EVDO_SNR")
                        val lteSignalStrengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LTE_SIGNAL_STRENGTH")
                        val lteRsrpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LTE_RSRP")
                        val lteRsrqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LTE_RSRQ")
                        val lteRssnrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LTE_RSSNR")
                        val lteCqiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "LTE_CQI")
                        val mobileNetworkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MOBILE_NETWORK_TYPE")
                        val networkChangeDeltaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NETWORK_CHANGE_DELTA")
                        val networkDisconnDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NETWORK_DISCONN_DUR")
                        val networkChangeStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "NETWORK_CHANGE_STATUS")
                        val prevBssidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_BSSID")
                        val prevSsidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_SSID")
                        val prevWifiSigLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_WIFI_SIGLEVEL")
                        val prevSinrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_SINR")
                        val prevRxSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_RX_SPEED")
                        val prevSumRxDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_SUM_RX_DATA")
                        val prevSumRxDataXSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PREV_SUM_RX_DATA_X_SPEED")
                        val minDownloadSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MIN_DOWNLOAD_SPEED")
                        val maxDownloadSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MAX_DOWNLOAD_SPEED")
                        val minUploadSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MIN_UPLOAD_SPEED")
                        val maxUploadSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "MAX_UPLOAD_SPEED")
                        val isIndoorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "IS_INDOOR")
                        // The list is sized to the cursor's row count. For an empty table the
                        // count is 0, the loop never runs, and an empty list is returned.
                        val result = ArrayList<AggSpeedStatsTable>(cursor.count)
                        while (cursor.moveToNext()) {
                            // Each row builds a fresh entity from the no-argument constructor,
                            // then assigns its properties one by one from the cursor.
                            val item = AggSpeedStatsTable()
                            item.id = cursor.getLong(idIndex)
                            // Text and blob columns are NOT NULL; a NULL would read back as an
                            // empty value.
                            item.deviceId = if (cursor.isNull(deviceIdIndex)) "" else cursor.getString(deviceIdIndex)
                            // A NULL START_TIME is passed to the converter as null rather than
                            // being read as 0 with getLong.
                            val startTimeLong = if (cursor.isNull(startTimeIndex)) null else cursor.getLong(startTimeIndex)
                            // If fromTimestamp returns null, the !! throws. That exception leaves
                            // call, so the whole getAll fails rather than one row being skipped.
                            item.startTime = converter.fromTimestamp(startTimeLong)!!
                            item.activeSessionDuration = cursor.getLong(activeSessionDurationIndex)
                            val insertDateLong = if (cursor.isNull(insertDateIndex)) null else cursor.getLong(insertDateIndex)
                            // INSERT_DATE follows the same rule as START_TIME: a null from the
                            // converter throws here and ends the read.
                            item.insertDate = converter.fromTimestamp(insertDateLong)!!
                            // A stored 1 becomes true and 0 becomes false, mirroring bind at index
                            // 6. Any other nonzero value also reads as true.
                            item.isSent = cursor.getInt(isSentIndex) != 0
                            item.rxSpeed = cursor.getDouble(rxSpeedIndex)
                            item.txSpeed = cursor.getDouble(txSpeedIndex)
                            item.rxData = cursor.getLong(rxDataIndex)
                            item.txData = cursor.getLong(txDataIndex)
                            item.measurementDuration = cursor.getLong(measurementDurationIndex)
                            // Integer columns are read with getInt and have no isNull check,
                            // unlike the text and blob columns.
                            item.networkType = cursor.getInt(networkTypeIndex)
                            item.latitude = cursor.getDouble(latitudeIndex)
                            item.longitude = cursor.getDouble(longitudeIndex)
                            item.altitude = cursor.getDouble(altitudeIndex)
                            item.locationSpeed = cursor.getDouble(locationSpeedIndex)
                            item.locationAccuracy = cursor.getDouble(locationAccuracyIndex)
                            // locationIsMock is read back as the raw Int that was stored, the
                            // counterpart of the Int bind at index 18.
                            item.locationIsMock = cursor.getInt(locationIsMockIndex)
                            item.sinr = cursor.getInt(sinrIndex)
                            item.ssid = if (cursor.isNull(ssidIndex)) "" else cursor.getString(ssidIndex)
                            item.bssid = if (cursor.isNull(bssidIndex)) "" else cursor.getString(bssidIndex)
                            item.mac = if (cursor.isNull(macIndex)) "" else cursor.getString(macIndex)
                            item.wifiIp = if (cursor.isNull(wifiIpIndex)) "" else cursor.getString(wifiIpIndex)
                            item.extIp = if (cursor.isNull(extIpIndex)) "" else cursor.getString(extIpIndex)
                            item.sigLevelValue = cursor.getInt(sigLevelValueIndex)
                            item.speed = if (cursor.isNull(speedIndex)) "" else cursor.getString(speedIndex)
                            item.channel = if (cursor.isNull(channelIndex)) "" else cursor.getString(channelIndex)
                            item.scanResult = if (cursor.isNull(scanResultIndex)) "" else cursor.getString(scanResultIndex)
                            // A NULL blob becomes a zero-length ByteArray. A scanResultCBytes
                            // written as null therefore reads back with size 0 rather than null.
                            item.scanResultCBytes = if (cursor.isNull(scanResultCBytesIndex)) ByteArray(0) else cursor.getBlob(scanResultCBytesIndex)
                            // isGsm is decoded with the same nonzero test as isSent.
                            item.isGsm = cursor.getInt(isGsmIndex) != 0
                            item.prevNetworkType = cursor.getInt(prevNetworkTypeIndex)
                            item.carrier = if (cursor.isNull(carrierIndex)) "" else cursor.getString(carrierIndex)
                            item.countryIso = if (cursor.isNull(countryIsoIndex)) "" else cursor.getString(countryIsoIndex)
                            item.operatorCode = if (cursor.isNull(operatorCodeIndex)) "" else cursor.getString(operatorCodeIndex)
                            item.rssi = cursor.getInt(rssiIndex)
                            item.asu = cursor.getInt(asuIndex)
                            item.mobileNeighbors = if (cursor.isNull(mobileNeighborsIndex)) "" else cursor.getString(mobileNeighborsIndex)
                            item.servUmscid = if (cursor.isNull(servUmscidIndex)) "" else cursor.getString(servUmscidIndex)
                            item.lac = if (cursor.isNull(lacIndex)) "" else cursor.getString(lacIndex)
                            item.psc = if (cursor.isNull(pscIndex)) "" else cursor.getString(pscIndex)
                            item.rnc = if (cursor.isNull(rncIndex)) "" else cursor.getString(rncIndex)
                            item.sigInfo = if (cursor.isNull(sigInfoIndex)) "" else cursor.getString(sigInfoIndex)
                            // sigInfoBytes follows the same NULL-to-empty-array rule as
                            // scanResultCBytes.
                            item.sigInfoBytes = if (cursor.isNull(sigInfoBytesIndex)) ByteArray(0) else cursor.getBlob(sigInfoBytesIndex)
                            item.gsmSignalStrength = cursor.getInt(gsmSignalStrengthIndex)
                            item.gsmBitErrorRate = cursor.getInt(gsmBitErrorRateIndex)
                            item.cdmaDbm = cursor.getInt(cdmaDbmIndex)
                            item.cdmaEcio = cursor.getInt(cdmaEcioIndex)
                            item.evdoDbm = cursor.getInt(evdoDbmIndex)
                            item.evdoEcio = cursor.getInt(evdoEcioIndex)
                            item.evdoSnr = cursor.getInt(evdoSnrIndex)
                            item.lteSignalStrength = cursor.getInt(lteSignalStrengthIndex)
                            item.lteRsrp = cursor.getInt(lteRsrpIndex)
                            item.lteRsrq = cursor.getInt(lteRsrqIndex)
                            item.lteRssnr = cursor.getInt(lteRssnrIndex)
                            item.lteCqi = cursor.getInt(lteCqiIndex)
                            item.mobileNetworkType = cursor.getInt(mobileNetworkTypeIndex)
                            // The two duration-like columns are read with getLong to match their
                            // Long binds at indexes 57 and 58.
                            item.networkChangeDelta = cursor.getLong(networkChangeDeltaIndex)
                            item.networkDisconnDuration = cursor.getLong(networkDisconnDurationIndex)
                            item.networkChangeStatus = cursor.getInt(networkChangeStatusIndex)
                            item.prevBssid = if (cursor.isNull(prevBssidIndex)) "" else cursor.getString(prevBssidIndex)
                            item.prevSsid = if (cursor.isNull(prevSsidIndex)) "" else cursor.getString(prevSsidIndex)
                            item.prevWifiSigLevel = cursor.getInt(prevWifiSigLevelIndex)
                            item.prevSinr = cursor.getInt(prevSinrIndex)
                            item.prevRxSpeed = cursor.getDouble(prevRxSpeedIndex)
                            item.prevSumRxData = cursor.getLong(prevSumRxDataIndex)
                            // prevSumRxDataXSpeed is read as a Double, and prevSumRxData just
                            // above it as a Long, matching their bind types at indexes 66 and 65.
                            item.prevSumRxDataXSpeed = cursor.getDouble(prevSumRxDataXSpeedIndex)
                            item.minDownloadSpeed = cursor.getDouble(minDownloadSpeedIndex)
                            item.maxDownloadSpeed = cursor.getDouble(maxDownloadSpeedIndex)
                            item.minUploadSpeed = cursor.getDouble(minUploadSpeedIndex)
                            item.maxUploadSpeed = cursor.getDouble(maxUploadSpeedIndex)
                            // isIndoor is read as an Int, matching the Int bind at index 71, the
                            // last column in the list.
                            item.isIndoor = cursor.getInt(isIndoorIndex)
                            // Rows are appended in cursor order. The query has no ORDER BY, so
                            // callers should not rely on a particular order.
                            result.add(item)
                        }
                        // Returning from inside use closes the cursor first. The finally block
                        // then releases the query after the cursor is gone.
                        return result
                    }
                } finally {
                    // release returns the query object to Room's pool. It runs whether the read
                    // succeeded or threw, and the query must not be touched after this.
                    query.release()
                }
            }
        })
    }

    /**
     * Delegates to the blocking insert. The work runs on Room's transaction executor rather than
     * on the calling coroutine's thread.
     */
    override suspend fun insert(item: AggSpeedStatsTable): Long {
        // Wraps the blocking insertAndReturnId in a Callable and suspends until it returns the row
        // id. Any exception from the insert is rethrown to the caller.
        return CoroutinesRoom.execute(database, true, Callable { insertAndReturnId(item) })
    }

    /**
     * This is the blocking path and must not run on the main thread. It returns the row id that
     * insertAdapter's statement produced.
     */
    override fun insertAndReturnId(item: AggSpeedStatsTable): Long {
        // Room throws here if this blocking method is called from inside a suspending Room
        // transaction on a thread that is not that transaction's thread.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // The adapter acquires its compiled statement, calls bind above with this entity, runs
            // the insert and returns the new row's id. When OR REPLACE removes a conflicting row,
            // the id returned is that of the row just inserted.
            val result = insertAdapter.insertAndReturnId(item)
            // Marks the transaction to commit. It is reached only if the insert did not throw.
            database.setTransactionSuccessful()
            return result
        } finally {
            // Ends the transaction in every case. Without the successful mark from the line above,
            // the insert is rolled back.
            database.endTransaction()
        }
    }
}
