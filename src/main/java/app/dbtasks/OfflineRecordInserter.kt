/*
 * Stores a command and its JSON payload as one offline record.
 */
package app.dbtasks

import net.torrerio.sdk.db.offline.OfflineTable

import app.dbtasks.TorrerioDbHolder

internal class OfflineRecordInserter(private val command: String, private val json: String) {
    /**
     * The constructor takes command first, but the row gets json before command; success means a
     * positive insert result.
     */
    suspend operator fun invoke() = TorrerioDbHolder
        .db
        .offlineDao
        .insertOffline(OfflineTable(0, json, command)).toLong() > 0
}
