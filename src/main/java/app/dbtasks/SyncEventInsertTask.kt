/*
 * Inserts a background sync event through its DAO and returns the DAO's result untouched.
 */
package app.dbtasks

import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventTable

import app.dbtasks.TorrerioDbHolder

internal class SyncEventInsertTask(private val table: BackgroundSyncEventTable) {
    suspend operator fun invoke(): Number = TorrerioDbHolder
        .db
        .backgroundSyncEventDao.insert(table)
}
