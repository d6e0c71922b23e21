package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.offline.OfflineTable

/**
 * Reads every offline row on the context of TorrerioDbHolder.torrerioScope.
 */
suspend fun OfflineTablesLoader(): List<OfflineTable> {
    return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        TorrerioDbHolder.db.offlineDao.getAll() 
    }
}
