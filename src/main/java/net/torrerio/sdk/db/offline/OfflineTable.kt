package net.torrerio.sdk.db.offline

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Queued offline payload; each row holds a JSON body and the command it belongs to.
 */
@Entity(tableName = "OFFLINE")
data class OfflineTable(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "ID") var id: Int,
        @ColumnInfo(name = "JSON") val json: String,
        @ColumnInfo(name = "COMMAND") val command: String
)
