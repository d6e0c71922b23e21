/*
 * Runs the DAO's old-row delete for aggregated app speeds; true only when the count is positive.
 */
package app.dbtasks

import app.dbtasks.TorrerioDbHolder

internal class OldAggAppSpeedsDeleteTask () {
    suspend operator fun invoke (): Boolean = TorrerioDbHolder
        .db
        .aggAppSpeedsDao
        .deleteOlderThanTwoDays() > 0
}
