package app.dbtasks

import kotlinx.coroutines.withContext

import app.dbtasks.TorrerioDbHolder

internal class SyncEventCheck () {
    /**
     * Runs the check in the shared Torrerio scope's context, whatever dispatcher the caller is on.
     */
    suspend operator fun invoke() = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        TorrerioDbHolder.databaseCheckQuery()
    }
}
