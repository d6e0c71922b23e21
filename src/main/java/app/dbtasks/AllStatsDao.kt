/*
 * Access to the collected stats rows. sumActiveSessionDuration may give null, which
 * ActiveSessionDurationLoader maps to 0, and insertBlocking is the insert that does not suspend.
 */
package app.dbtasks

import net.torrerio.sdk.db.allStat.AllStatsTable

interface AllStatsDao {
    suspend fun insert(item: AllStatsTable): Long

    suspend fun deleteAll(): Int

    suspend fun getUnsentStats(): List<AllStatsTable>

    suspend fun sumActiveSessionDuration(): Long?

    suspend fun getSigInfoBytes(count: Int): List<SigInfoBytes>

    fun insertBlocking(item: AllStatsTable): Long
}
