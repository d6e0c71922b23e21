/*
 * Queries the aggregated app-speed DAO for rows matching the id and returns the list unchanged.
 */
package app.dbtasks

import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable

import app.dbtasks.TorrerioDbHolder

internal class AggAppSpeedsByIdTask (private val id: Long) {
    suspend operator fun invoke() : List<AggAppSpeedsTable> = TorrerioDbHolder
        .db
        .aggAppSpeedsDao
        .findById(id)
}
