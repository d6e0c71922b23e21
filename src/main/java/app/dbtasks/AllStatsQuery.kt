/*
 * Returns the DAO's unsent stats rows directly, without switching coroutine context.
 */
package app.dbtasks

import net.torrerio.sdk.db.allStat.AllStatsTable

class AllStatsQuery {
    suspend operator fun invoke(): List<AllStatsTable> =
        TorrerioDbHolder.db.allStatsDao.getUnsentStats()
}
