package app.dbtasks

import kotlinx.coroutines.withContext

import app.dbtasks.TorrerioDbHolder

internal class OldAllAppSpeedsDeleter () {
    /**
     * Runs the check in the shared Torrerio scope's context, whatever dispatcher the caller is on.
     */
    suspend operator fun invoke() = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        TorrerioDbHolder.deleteOldAllAppSpeedsTask()
    }
}
