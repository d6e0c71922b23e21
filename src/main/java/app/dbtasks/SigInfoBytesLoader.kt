package app.dbtasks

import kotlinx.coroutines.withContext

class SigInfoBytesLoader(private val count: Int) {
    suspend operator fun invoke(): List<SigInfoBytes> =
        withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
            // Returns up to count rows, in ID order.
            TorrerioDbHolder.db.allStatsDao.getSigInfoBytes(count)
        }
}
