package app.dbtasks

import kotlinx.coroutines.withContext

class StatsByIdLoader(private val id: Int) {
    suspend operator fun invoke(): List<SigInfoBytes> =
        withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
            // Returns every row the DAO matches for this id, so callers must expect several rows.
            TorrerioDbHolder.db.allStatsDao.getSigInfoBytes(id)
        }
}
