package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable

class AggAppSpeedsInserter(
    private val table: AggAppSpeedsTable
) {

    suspend operator fun invoke(): Long = withContext(TorrerioDbHolder.torrerioScope.coroutineContext){

        // Returns the Long from insertSpeed; runs on the Torrerio scope's context, not the
        // caller's.
        return@withContext TorrerioDbHolder.db.aggAppSpeedsDao.insertSpeed(table).toLong()

    }

}
