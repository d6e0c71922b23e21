/*
 * Reads every aggregated speed stat row from the database inside the shared database scope's
 * coroutine context.
 */
package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable

class AggSpeedStatsLauncher {
    suspend fun run(): List<AggSpeedStatsTable> = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        TorrerioDbHolder.db.aggSpeedStatsDao.getAll()
    }
}
