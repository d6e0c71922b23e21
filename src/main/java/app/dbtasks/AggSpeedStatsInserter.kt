package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable

/**
 * Returns the Long result of inserting the table into the DB
 * */
class AggSpeedStatsInserter(private val table : AggSpeedStatsTable) {

    suspend operator fun invoke() : Long = withContext(TorrerioDbHolder.torrerioScope.coroutineContext){

        // Inserts through aggSpeedStatsDao and returns its Long result
        // on the Torrerio scope.
        return@withContext TorrerioDbHolder.db.aggSpeedStatsDao.insert(table)

    }

}
