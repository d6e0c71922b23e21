package app.dbtasks

import kotlinx.coroutines.withContext

class OfflineRecordSaveLauncher(private val json: String, private val command: String) {
    /**
     * Queues the JSON with its command in OFFLINE, inside the shared database
     * scope's context, so it is ordered with the other launchers' work.
     */
    suspend fun run(): Boolean = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        OfflineRecordInserter(command = command, json = json)()
    }
}
