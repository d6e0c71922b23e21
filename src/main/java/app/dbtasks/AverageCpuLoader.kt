/*
 * Reads the average CPU value from the aggregated app speed data on the shared database scope.
 */
package app.dbtasks

import kotlinx.coroutines.withContext

suspend fun AverageCpuLoader(): Double {
    return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        // A null average comes back as 0.0.
        TorrerioDbHolder.db.aggAppSpeedsDao.averageCpu() ?: 0.0
    }
}
