/*
 * Moves speed-test, usage and app-info data between the SDK's model classes and the database
 * reached through TorrerioDbHolder.getOrCreate. Save methods check each record's
 * NetworkSpeedRecord and copy its fields into a table row. Load methods build AppSpeedRecord,
 * DataUsage or JSON values back from rows, and network types are stored as NetworkType ordinals.
 * Several deletes and one insert run on a new single-thread executor per call and return before
 * the work is done. Many methods catch Exception and drop it, so the caller gets whatever was
 * collected before the failure.
 */
package net.torrerio.sdk

import android.content.Context
import app.dbtasks.BaseEntity
import app.dbtasks.IoScopeHolder
import app.dbtasks.TorrerioDbHolder
import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable
import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable
import net.torrerio.sdk.db.appInfo.AppInfoTable
import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Date
import java.util.Hashtable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

object SpeedDbHelper {

    @JvmField
    var counter = 0

    /**
     * Last millisecond handed out by uniqueDate; it starts at 0, so the first call gets the
     * current time.
     */
    private var lastInsertDate = 0L

    /** INSERT_DATE keys AGGREGATED_APPLICATIONS_SPEEDS, so rows written in one millisecond get the next ones. */
    @Synchronized
    private fun uniqueDate(): Date {
        // Taking the larger of the clock and the last value plus one keeps values rising: two
        // calls in millisecond 1000 get 1000 and 1001, and a later call at 1005 gets 1005.
        // @Synchronized makes concurrent callers see each other's update.
        lastInsertDate = maxOf(System.currentTimeMillis(), lastInsertDate + 1)
        return Date(lastInsertDate)
    }

    @JvmStatic
    fun loadNetworkUsage(context: Context, networkType: NetworkType?, startingTs: Long): List<DataUsage> {
        val usages = ArrayList<DataUsage>()
        try {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            // With no network type, the day's stats for all networks are read. WIFI, MOBILE and
            // ROAMING filter by ordinal, and any other type gives null stats and so an empty list.
            val stats: List<app.dbtasks.DataUsage>? = if (networkType == null) {
                ds.getStatsForDay(Date(startingTs))
            } else if (networkType == NetworkType.WIFI
                || networkType == NetworkType.MOBILE
                || networkType == NetworkType.ROAMING
            ) {
                ds.getStatsForDayAndNetwork(Date(startingTs), networkType.ordinal)
            } else {
                null
            }
            stats?.forEach { stat ->
                val u = DataUsage()
                u.setLabel(stat.appLabel)
                u.setPackage(stat.uidName)
                u.setRx(stat.totalRxData.toLong())
                u.setTx(stat.totalTxData.toLong())
                // The stored network type must be a valid NetworkType ordinal. An out-of-range
                // value throws, and the catch returns the entries added before that row.
                u.setType(NetworkType.values()[stat.networkType])
                usages.add(u)
            }
        } catch (e: Exception) {
            e.toString()
        }
        return usages
    }

    @JvmStatic
    fun saveSpeedTests(context: Context, speedTests: List<AppSpeedRecord>) {
        // Each record has its own try, so a failing one is skipped and the rest are still written.
        // Records without speed info or with a duration of zero or less are not stored.
        for (r in speedTests) {
            try {
                val ni = r.getSpeedInfo() ?: continue
                if (ni.getMeasurementDurationInMilliSeconds() <= 0) continue
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                // Date() stamps the row with the current time. The last argument is true only when
                // remote aggregation is enabled and TorrerioService is refreshing at the moment of
                // the insert.
                val row = ApplicationsSpeedsTable(
                    r.getCreatedAt(),
                    Utils.getDeviceId(),
                    Date(),
                    false,
                    0,
                    r.getUidName(),
                    r.getApplicationLabel(),
                    ni.getMeasurementDurationInMilliSeconds(),
                    ni.getRxData(),
                    ni.getTxData(),
                    ni.getRxSpeed(),
                    ni.getTxSpeed(),
                    ni.getNetworkStatsType().ordinal,
                    ni.getMemoryUsage().toDouble(),
                    ni.getCpuUsageRatio(),
                    (
                        RemoteSettings.getInstance().aggregationEnabled
                            && TorrerioService.isRefreshing
                    )
                )
                ds.insertApplicationSpeed(row)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Null uid names and labels become empty strings, and the last column is always written as an
     * empty string.
     */
    @JvmStatic
    private fun buildAppInfoTable(row: AppInfo): AppInfoTable =
        AppInfoTable(
            BaseEntity(),
            row.getUid(),
            row.getUidName().orEmpty(),
            row.getLabel().orEmpty(),
            ""
        )

    @JvmStatic
    internal fun saveAppInfo(dao: TorrerioDbHolder, row: AppInfo) {
        // Each call starts a new single-thread executor, shut down once its task is done; the insert
        // runs asynchronously and the caller cannot see its outcome.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            try {
                val table = buildAppInfoTable(row)
                dao.insertAppInfo(table)
            } catch (e: Exception) {
                // A failed insert is dropped on the executor thread, so the caller never learns of
                // it.
                e.toString()
            }
        }
        executor.shutdown()
    }

    /**
     * Expects getSpeedInfo to be non-null; its caller skips records without speed info before
     * calling it. uniqueDate gives every row a distinct insert date, even when many rows are built
     * in one millisecond.
     */
    @JvmStatic
    private fun toAggAppSpeedsTable(speedTest: AppSpeedRecord): AggAppSpeedsTable {
        val ni = speedTest.getSpeedInfo()
        return AggAppSpeedsTable(
            speedTest.getCreatedAt(),
            Utils.getDeviceId(),
            uniqueDate(),
            speedTest.getUidName(),
            speedTest.getApplicationLabel(),
            ni.getNetworkStatsType().ordinal,
            ni.getMeasurementDurationInMilliSeconds(),
            ni.getRxData(),
            ni.getTxData(),
            ni.getRxSpeed(),
            ni.getTxSpeed(),
            0.0,
            0.0,
            ni.getMemoryUsage(),
            ni.getCpuUsageRatio(),
            ni.getMinDownloadSpeed(),
            ni.getMaxDownloadSpeed(),
            ni.getMinUploadSpeed(),
            ni.getMaxUploadSpeed()
        )
    }

    @JvmStatic
    fun saveAggregatedAppSpeeds(
        context: Context,
        table: Hashtable<AppSpeedRecord, ArrayList<AppSpeedRecord>>
    ) {
        try {
            // Only the table's keys are written; the lists they map to are not read. One try
            // covers the whole loop, so an exception skips the keys not yet reached. Hashtable
            // gives no fixed key order.
            for (speedTest in table.keys) {
                val ni = speedTest.getSpeedInfo() ?: continue
                if (ni.getMeasurementDurationInMilliSeconds() <= 0) continue
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                val row = toAggAppSpeedsTable(speedTest)
                ds.insertAggAppSpeeds(row)
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    @JvmStatic
    fun saveAllAppSpeeds(
        dao: TorrerioDbHolder,
        table: Hashtable<AppSpeedRecord, ArrayList<AppSpeedRecord>>
    ) {
        try {
            // Uses the same key-only loop and filtering as saveAggregatedAppSpeeds, but writes
            // through the given dao and stamps rows with the current time instead of uniqueDate.
            for (speedTest in table.keys) {
                val ni = speedTest.getSpeedInfo() ?: continue
                if (ni.getMeasurementDurationInMilliSeconds() <= 0) continue
                // ID 0: Room assigns one, so the history rows of one session do not replace each other.
                val row = AllAppSpeedsTable(
                    0,
                    Utils.getDeviceId(),
                    Date(),
                    speedTest.getUidName(),
                    speedTest.getApplicationLabel(),
                    ni.getNetworkStatsType().ordinal,
                    ni.getMeasurementDurationInMilliSeconds(),
                    ni.getRxData(),
                    ni.getTxData(),
                    ni.getRxSpeed(),
                    ni.getTxSpeed(),
                    0.0,
                    0.0,
                    ni.getMemoryUsage(),
                    ni.getCpuUsageRatio(),
                    ni.getMinDownloadSpeed(),
                    ni.getMaxDownloadSpeed(),
                    ni.getMinUploadSpeed(),
                    ni.getMaxUploadSpeed()
                )
                dao.insertAllAppSpeeds(row)
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    @JvmStatic
    fun deleteByKey(context: Context, value: String) {
        // Returns at once. Nothing catches here, so an exception from the delete stays in the
        // Future returned by submit, which is not kept.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            ds.deleteByKey(value)
        }
        executor.shutdown()
    }

    @JvmStatic
    fun insertAggSpeedStats(context: Context, stats: ArrayList<StatsRecord>): ArrayList<Long> {
        val itemIds = ArrayList<Long>()
        // Runs on the caller's thread with no catch. IDs come back in the order of stats, and a
        // failure propagates after the earlier rows are already inserted.
        for (s in stats) {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            val row = AggSpeedStatsTable().copyFrom(s)
            val id = ds.insertAggSpeedStats(row)
            itemIds.add(id)
        }
        return itemIds
    }

    @JvmStatic
    fun loadSpeedTests(context: Context, sessionId: Long): List<AppSpeedRecord> {
        val speedTests = ArrayList<AppSpeedRecord>()
        val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
        // getOrCreate and this query sit outside any try, so their exceptions reach the caller. A
        // row that fails to convert is skipped by the catch inside the loop.
        val stats = ds.getAggAppSpeeds(sessionId)
        if (stats.isNotEmpty()) {
            for (obj in stats) {
                val record = AppSpeedRecord()
                try {
                    record.setUidName(obj.uidName)
                    record.setApplicationLabel(obj.appLabel)

                    val ni = NetworkSpeedRecord()
                    // Each column goes back to the field toAggAppSpeedsTable wrote it from.
                    ni.setCpuUsageRatio(obj.cpu)
                    ni.setMaxDownloadSpeed(obj.maxDownloadSpeed)
                    ni.setMaxUploadSpeed(obj.maxUploadSpeed)
                    ni.setMeasurementDurationInMilliSeconds(obj.measurementDuration)
                    ni.setMemoryUsage(obj.memory.toLong())
                    // Indexing NetworkType.values() with a stored value outside the enum throws,
                    // which drops only that row.
                    ni.setNetworkStatsType(NetworkType.values()[obj.networkType])
                    ni.setMinDownloadSpeed(obj.minDownloadSpeed)
                    ni.setRxSpeed(obj.rxSpeed)
                    ni.setTxSpeed(obj.txSpeed)
                    ni.setMinUploadSpeed(obj.minUploadSpeed)
                    ni.setRxData(obj.rxData)
                    ni.setTxData(obj.txData)
                    record.setSpeedInfo(ni)
                    speedTests.add(record)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
        return speedTests
    }

    @JvmStatic
    fun syncEntries(context: Context, sessions: List<SessionReport>) {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            // One try covers all sessions, so a failure stops the deletes for every session after
            // it.
            try {
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                for (session in sessions) {
                    // For each session, its AGGREGATED_APPLICATIONS_SPEEDS rows are deleted first and then
                    // its AGGREGATED_SPEED_STAT row.
                    ds.deleteAggAppSpeeds(session.getSessionId())
                    ds.deleteByKey(session.getSessionId())
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
        executor.shutdown()
    }

    @JvmStatic
    fun flushDatabase(context: Context) {
        val executor = Executors.newSingleThreadExecutor()
        // Runs asynchronously; a failure in the delete is caught and dropped.
        executor.submit {
            try {
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                ds.deleteOldAggAppSpeeds()
            } catch (e: Exception) {
                e.toString()
            }
        }
        executor.shutdown()
    }

    @JvmStatic
    fun runMaintenance(dao: TorrerioDbHolder) {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            // No catch: an exception from the delete stays in the Future from submit and is never
            // read.
            dao.deleteOldAllAppSpeeds()
        }
        executor.shutdown()
    }

    @JvmStatic
    fun loadSpeedTestsByIds(context: Context, ids: Array<String>): ArrayList<AppSpeedRecord> {
        val data = ArrayList<AppSpeedRecord>()
        // An empty array returns an empty list without opening the database.
        if (ids.isNotEmpty()) {
            try {
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                val idList = ArrayList<Long>()
                // IDs that do not parse as Long are skipped: ["12", "x", "7"] gives [12, 7], and
                // the query runs with whatever remains.
                for (id in ids.indices) {
                    try {
                        idList.add(ids[id].toLong())
                    } catch (e1: NumberFormatException) {
                        e1.toString()
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
                val stats = ds.getApplicationSpeedsByRowIds(idList)
                // There is no try per row, so a failing row ends the loop through the outer catch
                // and returns the records built before it.
                stats.forEach { obj ->
                    val record = AppSpeedRecord()
                    record.setUidName(obj.uidName)
                    record.setApplicationLabel(obj.appLabel)

                    val ni = NetworkSpeedRecord()
                    ni.setCpuUsageRatio(obj.cpu)
                    ni.setRxData(obj.rxData)
                    ni.setTxData(obj.txData)
                    ni.setMeasurementDurationInMilliSeconds(obj.measurementDuration)
                    ni.setMemoryUsage(obj.memory.toLong())
                    ni.setNetworkStatsType(NetworkType.values()[obj.networkType])
                    // Each column goes back to the field saveSpeedTests wrote it from.
                    ni.setSampleCount(obj.aggStatus.toLong())
                    ni.setRxSpeed(obj.rxSpeed)
                    ni.setTxSpeed(obj.txSpeed)
                    record.setSpeedInfo(ni)
                    data.add(record)
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
        return data
    }

    @JvmStatic
    fun loadTextRecordsAsJson(context: Context, deviceId: Int): JSONArray {
        val records = JSONArray()
        // The reference is reset to "" for each row, so a row with null bytes still adds an
        // element and the array length equals the row count. Non-null bytes are decoded as UTF-8.
        val txtRecord = AtomicReference<String>()
        try {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            val offlineRecords = ds.getSigInfoBytes(deviceId)
            offlineRecords.forEach { textO ->
                txtRecord.set("")
                try {
                    val byteArr = textO.sigInfoBytes
                    if (byteArr != null) {
                        txtRecord.set(String(byteArr, Charsets.UTF_8))
                    }
                } catch (e: UnsupportedEncodingException) {
                }
                records.put(txtRecord.get())
            }
        } catch (e: Exception) {
            e.toString()
        }
        return records
    }

    @JvmStatic
    fun loadCommandsAsJson(context: Context): JSONArray {
        val commands = JSONArray()
        // getOrCreate and getOfflineRecords are outside any try. Only errors inside a row are
        // caught, so a row whose json is not a valid JSON object is left out.
        val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
        val stats = ds.getOfflineRecords()
        stats.forEach { obj ->
            try {
                val jo = JSONObject(obj.json)
                // put replaces any "command" or "rowId" key the stored JSON already had.
                jo.put("command", obj.command)
                jo.put("rowId", obj.id)
                commands.put(jo)
            } catch (e: Exception) {
                e.toString()
            }
        }
        return commands
    }

    @JvmStatic
    fun loadTrafficSamplesAsJson(context: Context, rowId: Int): JSONArray {
        val samples = JSONArray()
        try {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            val stats = ds.getAppsByTime(rowId.toLong())
            if (stats.size > 0) {
                stats.forEach { s ->
                    try {
                        val o = JSONObject()
                        // Every value is written as a string, and "at" holds the row id.
                        o.put("at", "" + s.id)
                        o.put("txData", "" + s.txData)
                        o.put("rxData", "" + s.rxData)
                        o.put("txSpeed", "" + s.txSpeed)
                        o.put("rxSpeed", "" + s.rxSpeed)
                        samples.put(o)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // The last row in the returned list sets TorrerioService.histogramIndex from its
                // insert time, or 0 when that is null. An empty result leaves the index unchanged.
                val lastEntry = stats[stats.size - 1]
                TorrerioService.histogramIndex = (lastEntry.insertDate?.time ?: 0L).toInt()
            }
        } catch (e: Exception) {
            e.toString()
        }
        return samples
    }
}
