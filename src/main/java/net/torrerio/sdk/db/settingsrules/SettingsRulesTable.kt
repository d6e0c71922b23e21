package net.torrerio.sdk.db.settingsrules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are created with ID 1 unless a caller passes another, so each write replaces or updates
 * that one row.
 */
@Entity(tableName = "SETTINGS_RULES")
data class SettingsRulesTable(
    @PrimaryKey
    @ColumnInfo(name = "ID")
    val id: Int = 1,

    @ColumnInfo(name = "JSON_SETTINGS")
    var jsonSettings: String? = "",

    @ColumnInfo(name = "JSON_RULES")
    var jsonRules: String? = "",

    @ColumnInfo(name = "ETAG_SETTINGS")
    var eTagSettings: String? = "",

    @ColumnInfo(name = "ETAG_RULES")
    var eTagRules: String = ""

)
