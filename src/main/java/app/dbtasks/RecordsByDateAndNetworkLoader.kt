package app.dbtasks

import java.util.Date
import kotlinx.coroutines.withContext

class RecordsByDateAndNetworkLoader(private val date: Date, private val networkType: Int) {
    suspend operator fun invoke(): List<DataUsage> =
        withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
            // Both the date and the network type go straight to the DAO unchecked.
            TorrerioDbHolder.db.usageSpeedDao.getTopUsageSpeedsByNetwork(date, networkType)
        }
}
