/*
 * Reads, inserts and deletes aggregated speed-stat rows. insertAndReturnId is the only call that
 * does not suspend.
 */
package app.dbtasks

import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable

interface AggSpeedStatsDao {
    suspend fun deleteById(id: Long): Int

    suspend fun getAll(): List<AggSpeedStatsTable>

    suspend fun insert(item: AggSpeedStatsTable): Long

    fun insertAndReturnId(item: AggSpeedStatsTable): Long
}
