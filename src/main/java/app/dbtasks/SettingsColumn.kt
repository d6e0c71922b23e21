package app.dbtasks

import androidx.room.ColumnInfo

/**
 * Both columns default to empty strings, so a fresh row never holds null.
 */
data class SettingsColumn(
    @ColumnInfo(name = "JSON_SETTINGS") var jsonSettings: String = "", // JSON formatında ayar değeri
    @ColumnInfo(name = "ETAG_SETTINGS") var eTagSettings: String = "" // ayarlara ait ETag değerini string olarak saklar
)
