package app.dbtasks

import kotlinx.coroutines.withContext

class PairedStringCheckLauncher(private val first: String, private val second: String) {
    /**
     * Queues the JSON (first) with its command (second) in OFFLINE, inside the shared database
     * scope's context, so it is ordered with the other launchers' work.
     */
    suspend fun run(): Boolean = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        OfflineRecordCheck(command = second, json = first)()
    }
}
