package app.dbtasks

import kotlinx.coroutines.withContext

import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneTable

import app.dbtasks.TorrerioDbHolder

internal class FirstRegistrationInserter(private val table: FirstRegistrationDoneTable) {
    /**
     * Runs the registration insert in the shared Torrerio scope's context and returns its Boolean
     * result to the caller.
     */
    suspend operator fun invoke() = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        FirstRegistrationInsertTask(table)()
    }
}
