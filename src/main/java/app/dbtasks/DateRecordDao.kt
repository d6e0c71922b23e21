package app.dbtasks

import java.util.Date

interface DateRecordDao {
    suspend fun getTopUsageSpeeds(date: Date): List<DataUsage>

    suspend fun getTopUsageSpeedsByNetwork(date: Date, networkType: Int): List<DataUsage>
}
