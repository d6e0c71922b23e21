/*
 * Fetches the aggregated app-speed rows for one id by running the lookup task inside the shared
 * Torrerio scope's context.
 */
package app.dbtasks

import kotlinx.coroutines.withContext

import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable

import app.dbtasks.TorrerioDbHolder

internal class AggAppSpeedsById (private val id: Long) {
    suspend operator fun invoke() : List<AggAppSpeedsTable> {
        return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
            AggAppSpeedsByIdTask(id)()
        }
    }
}
