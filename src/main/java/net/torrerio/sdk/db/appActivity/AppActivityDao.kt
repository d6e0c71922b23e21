/*
 * Room data access for the APP_ACTIVITY table. It offers an upsert keyed on EVENT_ID, built from
 * an existence check plus the update and insertRow methods inherited from EntityDao, a delete of
 * every row and a full read.
 */
package net.torrerio.sdk.db.appActivity

import androidx.room.Dao
import androidx.room.Query
import app.dbtasks.EntityDao

@Dao
interface AppActivityDao : EntityDao<AppActivityTable> {

    // Updates the row when one with the same event id exists, otherwise inserts it
    suspend fun insert(entity: AppActivityTable): Number {
        return if (existsByEventId(entity.eventId)) {
            update(entity)
        } else {
            insertRow(entity)
        }
    }

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean that insert branches on.
     */
    @Query("SELECT EXISTS(SELECT * FROM APP_ACTIVITY WHERE EVENT_ID = :eventId)")
    suspend fun existsByEventId(eventId: Int): Boolean

    @Query("DELETE FROM APP_ACTIVITY")
    suspend fun deleteAll(): Int

    @Query(
        "SELECT * FROM APP_ACTIVITY"
    )
    suspend fun getAll(): List<AppActivityTable>?

}
