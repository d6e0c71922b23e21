package net.torrerio.sdk.db.appInfo

import androidx.room.Dao
import androidx.room.Query
import app.dbtasks.EntityDao

@Dao
interface AppInfoDao : EntityDao<AppInfoTable> {

    // Updates the row when one with the same uid name exists, otherwise inserts it
    suspend fun insert(entity: AppInfoTable): Number {
        // Keyed on UID_NAME, the primary key, so update always targets the matched row.
        return if (existsByUidName(entity.UID_NAME_COLUMN)) {
            update(entity)
        } else {
            insertRow(entity)
        }
    }

    @Query("SELECT EXISTS(SELECT * FROM APP_INFO WHERE UID_NAME = :uidName)")
    suspend fun existsByUidName(uidName: String): Boolean

    /**
     * Returns the number of deleted rows; 0 when no row has that name.
     */
    @Query("DELETE FROM APP_INFO WHERE UID_NAME = :uidName")
    suspend fun deleteByUidName(uidName: String): Int
}
