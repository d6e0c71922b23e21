/*
 * Queries and inserts for aggregated app-speed rows. sumMemory and averageCpu may give null, and
 * insertSpeed gives a Number that callers convert with toLong.
 */
package app.dbtasks

import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable

interface AggAppSpeedsDao {
    suspend fun deleteById(id: Long): Int

    suspend fun deleteOlderThanTwoDays(): Int

    suspend fun sumMemory(): Double?

    suspend fun averageCpu(): Double?

    suspend fun findById(id: Long): List<AggAppSpeedsTable>

    suspend fun insertSpeed(speed: AggAppSpeedsTable): Number

    fun insert(speed: AggAppSpeedsTable): Long
}
