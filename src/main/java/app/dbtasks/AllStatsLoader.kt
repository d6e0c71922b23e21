/*
 * Runs AllStatsQuery on the database holder's coroutine context and returns its rows; it throws if
 * that scope is unset.
 */
package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.allStat.AllStatsTable

class AllStatsLoader {
    suspend operator fun invoke(): List<AllStatsTable> = withContext(
        TorrerioDbHolder.getScope()?.coroutineContext
            ?: throw UninitializedPropertyAccessException("lateinit property torrerioScope has not been initialized"),
        block = { AllStatsQuery()() }
    )
}
