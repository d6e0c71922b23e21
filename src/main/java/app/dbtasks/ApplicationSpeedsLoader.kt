/*
 * Fetches the unsent application speed rows that match the given ids.
 */
package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable

suspend fun ApplicationSpeedsLoader(ids : List<Long>): List<ApplicationsSpeedsTable> {
    // Switches to the shared database scope's context and suspends the caller until the DAO query
    // returns.
    return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        TorrerioDbHolder.db.applicationsSpeedsDao.getUnsentByIds(ids)
    }
}
