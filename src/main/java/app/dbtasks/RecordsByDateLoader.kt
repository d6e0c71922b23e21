/*
 * Loads the top usage-speed records for one date, running the DAO call within the shared scope's
 * context.
 */
package app.dbtasks

import java.util.Date
import kotlinx.coroutines.withContext

class RecordsByDateLoader(private val date: Date) {
    suspend operator fun invoke(): List<DataUsage> =
        withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
            TorrerioDbHolder.db.usageSpeedDao.getTopUsageSpeeds(date)
        }
}
