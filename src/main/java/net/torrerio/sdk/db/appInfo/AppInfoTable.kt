/*
 * Room entity for the APP_INFO table, one row per UID_NAME, the key that AppInfoDao's upsert and
 * delete look rows up by.
 */
package net.torrerio.sdk.db.appInfo

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.dbtasks.BaseEntity

@Entity(tableName = "APP_INFO")
data class AppInfoTable(
    @Embedded
        val baseEntity: BaseEntity,

    @ColumnInfo(name = "UID")
        @get:JvmName("getUid") val UID_COLUMN: Int,

    @ColumnInfo(name = "UID_NAME")
    @PrimaryKey
        @get:JvmName("getUidName") var UID_NAME_COLUMN: String,

    @ColumnInfo(name = "LABEL")
        @get:JvmName("getLabel") val LABEL_COLUMN: String,

    @ColumnInfo(name = "SOURCE_DIR")
        @get:JvmName("getSourceDir") var SOURCE_DIR_COLUMN: String?
)
