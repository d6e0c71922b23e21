/*
 * Inserts a background sync event within the shared Torrerio scope's context.
 */
package app.dbtasks

import kotlinx.coroutines.withContext

import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventTable

import app.dbtasks.TorrerioDbHolder

/**
 * Passes the DAO's insert result back as a raw Number, without any success check.
 */
internal suspend fun insertSyncEvent (table: BackgroundSyncEventTable) : Number {
    return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        SyncEventInsertTask(table)()
    }
}
