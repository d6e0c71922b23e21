/*
 * Inserts, lists and deletes OfflineTable rows by id; every call suspends.
 */
package app.dbtasks

import net.torrerio.sdk.db.offline.OfflineTable

interface OfflineDao : EntityDao<OfflineTable> {
    suspend fun insertOffline(offlineTable: OfflineTable): Number

    suspend fun getAll(): List<OfflineTable>

    suspend fun deleteById(ID: Int): Int
}
