package net.torrerio.sdk

import android.content.Context
import app.dbtasks.AllAppSpeedsDao
import app.dbtasks.AppInfoDao
import app.dbtasks.AppStateData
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

    @JvmStatic
    fun loadNetworkUsage(context: Context, networkType: NetworkType?, startingTs: Long): List<DataUsage> {
        val usages = ArrayList<DataUsage>()
        try {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            // A null network type loads every row for the day; WIFI, MOBILE and ROAMING filter by
            // ordinal; any other type yields no rows and an empty list.
            val stats: List<AppStateData>? = if (networkType == null) {
                ds.getStatsForDay(Date(startingTs))
            } else if (networkType == NetworkType.WIFI
                || networkType == NetworkType.MOBILE
                || networkType == NetworkType.ROAMING
            ) {
                ds.getStatsForDayLimit(Date(startingTs), networkType.ordinal)
            } else {
                null
            }
            stats?.forEach { stat ->
                val u = DataUsage()
                u.setLabel(stat.getUidName())
                u.setPackage(stat.getAppLabel())
                u.setRx(stat.getTotalRxData().toLong())
                u.setTx(stat.getTotalTxData().toLong())
                // The stored integer is read back as a NetworkType ordinal, so reordering the enum
                // constants changes how existing rows decode; an out-of-range value throws and
                // ends the loop.
                u.setType(NetworkType.values()[stat.getNetworkType()])
                usages.add(u)
            }
        } catch (e: Exception) {
            e.toString()
        }
        return usages
    }

    @JvmStatic
    fun saveSpeedTests(context: Context, speedTests: List<AppSpeedRecord>) {
        try {
            for (r in speedTests) {
                // Records with no speed info, or with a duration of zero or less, are skipped
                // rather than stored.
                val ni = r.getSpeedInfo() ?: continue
                if (ni.getMeasurementDurationInMilliSeconds() <= 0) continue
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                val row = ApplicationsSpeedsTable(
                    r.getCreatedAt(),
                    Utils.getDeviceId(),
                    Date(),
                    false,
                    0,
                    r.getUidName(),
                    r.getApplicationLabel(),
                    ni.getMeasurementDurationInMilliSeconds(),
                    ni.getMaxDownloadSpeed().toLong(),
                    ni.getMaxUploadSpeed().toLong(),
                    ni.getMinDownloadSpeed(),
                    ni.getMinUploadSpeed(),
                    ni.getNetworkStatsType().ordinal,
                    ni.getMemoryUsage().toDouble(),
                    ni.getCpuUsageRatio(),
                    (
                        RemoteSettings.getInstance().aggregationEnabled
                            && TorrerioService.isRefreshing
                    )
                )
                ds.insertApplicationSpeed(row)
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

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
    fun saveAppInfo(dao: AppInfoDao, row: AppInfo) {
        // Each call starts a new single-thread executor that is never shut down; the insert runs
        // asynchronously and the caller cannot see its outcome.
        Executors.newSingleThreadExecutor().submit {
            try {
                val table = buildAppInfoTable(row)
                (dao as TorrerioDbHolder).insertAppInfo(table)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    @JvmStatic
    private fun toAggAppSpeedsTable(speedTest: AppSpeedRecord): AggAppSpeedsTable {
        // No null check here, so callers must filter out records without speed info first.
        val ni = speedTest.getSpeedInfo()
        return AggAppSpeedsTable(
            speedTest.getCreatedAt(),
            Utils.getDeviceId(),
            Date(),
            speedTest.getUidName(),
            speedTest.getApplicationLabel(),
            ni.getNetworkStatsType().ordinal,
            ni.getMeasurementDurationInMilliSeconds(),
            ni.getMaxDownloadSpeed(),
            ni.getMaxUploadSpeed(),
            ni.getMinDownloadSpeed(),
            ni.getMinUploadSpeed(),
            0.0,
            0.0,
            ni.getMemoryUsage(),
            ni.getCpuUsageRatio(),
            ni.getSampleCount(),
            ni.getIsIndoor(),
            ni.getPrevRxSpeed(),
            ni.getPrevSumOfRxData()
        )
    }

    @JvmStatic
    fun saveAggregatedAppSpeeds(
        context: Context,
        table: Hashtable<AppSpeedRecord, ArrayList<AppSpeedRecord>>
    ) {
        try {
            // Only the map keys are stored; the grouped value lists are ignored.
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
        dao: AllAppSpeedsDao,
        table: Hashtable<AppSpeedRecord, ArrayList<AppSpeedRecord>>
    ) {
        try {
            for (speedTest in table.keys) {
                val ni = speedTest.getSpeedInfo() ?: continue
                if (ni.getMeasurementDurationInMilliSeconds() <= 0) continue
                val row = AllAppSpeedsTable(
                    speedTest.getCreatedAt(),
                    Utils.getDeviceId(),
                    Date(),
                    speedTest.getUidName(),
                    speedTest.getApplicationLabel(),
                    ni.getNetworkStatsType().ordinal,
                    ni.getMeasurementDurationInMilliSeconds(),
                    ni.getMaxDownloadSpeed(),
                    ni.getMaxUploadSpeed(),
                    ni.getMinDownloadSpeed(),
                    ni.getMinUploadSpeed(),
                    0.0,
                    0.0,
                    ni.getMemoryUsage(),
                    ni.getCpuUsageRatio(),
                    ni.getSampleCount(),
                    ni.getIsIndoor(),
                    ni.getPrevRxSpeed(),
                    ni.getPrevSumOfRxData()
                )
                (dao as TorrerioDbHolder).insertAllAppSpeeds(row)
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    @JvmStatic
    fun deleteByKey(context: Context, value: String) {
        Executors.newSingleThreadExecutor().submit {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            ds.deleteByKey(value)
        }
    }

    @JvmStatic
    fun insertAggSpeedStats(context: Context, stats: ArrayList<StatsRecord>): ArrayList<Long> {
        val itemIds = ArrayList<Long>()
        for (s in stats) {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            val row = AggSpeedStatsTable().copyFrom(s)
            val id = ds.insertAggSpeedStats(row)
            itemIds.add(id)
        }
        return itemIds
    }

    @JvmStatic
    fun loadSpeedTests(context: Context, timeStamp: Long): List<AppSpeedRecord> {
        val speedTests = ArrayList<AppSpeedRecord>()
        val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
        val stats = ds.getAggAppSpeedsSince(timeStamp)
        if (stats.isNotEmpty()) {
            for (obj in stats) {
                val record = AppSpeedRecord()
                try {
                    record.setUidName(obj.getUidName())
                    record.setApplicationLabel(obj.getAppLabel())

                    val ni = NetworkSpeedRecord()
                    // Fields are not copied like-for-like: memory goes to CPU usage, top rx speed
                    // to memory usage, and CPU to the indoor flag; any change to the write side
                    // must keep this mapping consistent.
                    ni.setCpuUsageRatio(obj.getMemory())
                    ni.setMaxDownloadSpeed(obj.getMaxDownloadSpeed())
                    ni.setMaxUploadSpeed(obj.getMaxUploadSpeed())
                    ni.setMeasurementDurationInMilliSeconds(obj.getMeasurementDuration())
                    ni.setMemoryUsage(obj.getTopRxSpeed())
                    ni.setNetworkStatsType(NetworkType.values()[obj.getNetworkType()])
                    ni.setMinDownloadSpeed(obj.getMinDownloadSpeed())
                    ni.setPrevRxSpeed(obj.getRxSpeed())
                    ni.setMinUploadSpeed(obj.getMinUploadSpeed())
                    ni.setRxSpeed(obj.getRxData())
                    ni.setSampleCount(obj.getSampleCount().toLong())
                    ni.setIsIndoor(obj.getCpu())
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
        Executors.newSingleThreadExecutor().submit {
            try {
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                for (session in sessions) {
                    // For each session, older stats are deleted first and then the rows keyed by
                    // the session id.
                    ds.deleteStatsBefore(session.getSessionId())
                    ds.deleteByKey(session.getSessionId())
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    @JvmStatic
    fun flushDatabase(context: Context) {
        Executors.newSingleThreadExecutor().submit {
            try {
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                ds.isAggAppSpeedsEmpty()
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    @JvmStatic
    fun runMaintenance(dao: AllAppSpeedsDao) {
        Executors.newSingleThreadExecutor().submit {
            (dao as TorrerioDbHolder).isAllAppSpeedsEmpty()
        }
    }

    @JvmStatic
    fun loadSpeedTestsByIds(context: Context, ids: Array<String>): List<AppSpeedRecord> {
        val data = ArrayList<AppSpeedRecord>()
        if (ids.isNotEmpty()) {
            try {
                val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                val idList = ArrayList<Long>()
                // Ids that are not valid longs are skipped silently, so the result can be shorter
                // than the input.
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
                stats.forEach { obj ->
                    val record = AppSpeedRecord()
                    record.setUidName(obj.getUidName())
                    record.setApplicationLabel(obj.getAppLabel())

                    val ni = NetworkSpeedRecord()
                    ni.setCpuUsageRatio(obj.getCpu())
                    ni.setMaxDownloadSpeed(obj.getMaxDownloadSpeed())
                    ni.setMaxUploadSpeed(obj.getMaxUploadSpeed())
                    ni.setMeasurementDurationInMilliSeconds(obj.getMeasurementDuration())
                    ni.setMemoryUsage(obj.getMemory())
                    ni.setNetworkStatsType(NetworkType.values()[obj.getNetworkType()])
                    // Rx speed is stored as the sample count and tx speed as the indoor flag,
                    // following the same column reuse as the other readers.
                    ni.setSampleCount(obj.getRxSpeed().toLong())
                    ni.setIsIndoor(obj.getTxSpeed())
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
        val txtRecord = AtomicReference<String>()
        try {
            val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            val offlineRecords = ds.getOfflineRecords(deviceId)
            offlineRecords.forEach { textO ->
                txtRecord.set("")
                try {
                    val byteArr = textO.getSigInfoBytes()
                    if (byteArr != null) {
                        // The bytes are decoded as UTF-8, giving one JSON string per offline
                        // record in query order.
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
        val ds = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
        val stats = ds.getAllStats()
        stats.forEach { obj ->
            try {
                // Each stored JSON object is extended with its command and row id; rows whose JSON
                // does not parse are left out.
                val jo = JSONObject(obj.getJson())
                jo.put("command", obj.getCommand())
                jo.put("rowId", obj.getId())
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
            val stats = ds.getSpeedRecords(rowId)
            if (stats.size > 0) {
                stats.forEach { s ->
                    try {
                        val o = JSONObject()
                        // Values are written as strings, and the at field carries the row id.
                        o.put("at", "" + s.getId())
                        o.put("txData", "" + s.getTxData())
                        o.put("rxData", "" + s.getRxData())
                        o.put("txSpeed", "" + s.getTxSpeed())
                        o.put("rxSpeed", "" + s.getRxSpeed())
                        samples.put(o)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // The histogram index is taken from the insert date of the last row returned,
                // truncated to an Int.
                val lastEntry = stats[stats.size - 1]
                TorrerioService.histogramIndex = lastEntry.getInsertDate().toInt()
            }
        } catch (e: Exception) {
            e.toString()
        }
        return samples
    }
}
