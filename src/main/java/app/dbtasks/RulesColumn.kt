package app.dbtasks

import androidx.room.ColumnInfo

/**
 * The rules half of SETTINGS_RULES; both columns default to empty strings.
 */
data class RulesColumn(
    @ColumnInfo(name = "JSON_RULES") var jsonRules: String = "",
    @ColumnInfo(name = "ETAG_RULES") var eTagRules: String = ""
)
