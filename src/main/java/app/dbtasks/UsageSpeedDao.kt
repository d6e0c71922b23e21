/*
 * Suspend queries for per-app DataUsage after a date, optionally for one network type.
 */
package app.dbtasks

import java.util.Date

interface UsageSpeedDao {
    suspend fun getTopUsageSpeeds(date: Date): List<DataUsage>

    suspend fun getTopUsageSpeedsByNetwork(date: Date, networkType: Int): List<DataUsage>
}
