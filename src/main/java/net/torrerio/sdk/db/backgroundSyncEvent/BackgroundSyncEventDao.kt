package net.torrerio.sdk.db.backgroundSyncEvent

import androidx.room.Dao
import androidx.room.Query
import app.dbtasks.EntityDao

@Dao
interface BackgroundSyncEventDao : EntityDao<BackgroundSyncEventTable> {
    /**
     * Returns every stored event in table order; an empty table gives an empty list.
     */
    @Query("SELECT * FROM BACKGROUND_SYNC_EVENT")
    suspend fun getAll(): List<BackgroundSyncEventTable>?

    @Query("DELETE FROM BACKGROUND_SYNC_EVENT")
    suspend fun deleteAll(): Int

    @Query("SELECT EXISTS(SELECT * FROM BACKGROUND_SYNC_EVENT WHERE EVENT_ID = :eventID)")
    suspend fun existsById(eventID: Int): Boolean

    // Updates the row when an event with the same id is stored already, inserts it otherwise.
    suspend fun insert(entity: BackgroundSyncEventTable): Number =
        if (existsById(entity.eventId)) update(entity) else insertRow(entity)
}
