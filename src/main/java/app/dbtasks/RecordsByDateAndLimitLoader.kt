package app.dbtasks

import java.util.Date
import kotlinx.coroutines.withContext

class RecordsByDateAndLimitLoader(private val date: Date, private val limit: Int) {
    suspend operator fun invoke(): List<DataUsage> =
        withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
            // Both the date and the network type go straight to the DAO unchecked.
            TorrerioDbHolder.db.workerServiceDao.getTopUsageSpeedsByNetwork(date, limit)
        }
}
