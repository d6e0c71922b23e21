/*
 * Runs the old aggregated app-speed delete in the shared Torrerio scope's context and returns its
 * Boolean.
 */
package app.dbtasks

import kotlinx.coroutines.withContext

import app.dbtasks.TorrerioDbHolder

internal suspend fun oldAggAppSpeedsDeleted(): Boolean {
    return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
         OldAggAppSpeedsDeleteTask()()
    }
}
