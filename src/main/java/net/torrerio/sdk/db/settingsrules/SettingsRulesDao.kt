/*
 * Reads and writes the SETTINGS_RULES table, where every query targets the row with the highest
 * ID. upsertColumn changes one column per call: it inserts a fresh row when the table is empty,
 * otherwise copies the latest row with that column replaced and writes it back.
 */
package net.torrerio.sdk.db.settingsrules

import androidx.room.Dao
import androidx.room.Query
import app.dbtasks.EntityDao
import app.dbtasks.KeyValueSetting
import app.dbtasks.RulesColumn
import app.dbtasks.SettingsColumn

@Dao
interface SettingsRulesDao : EntityDao<SettingsRulesTable> {

    /**
     * Declared non-null, so a row must exist; upsertColumn calls it only after count() is above
     * zero.
     */
    @Query("SELECT * FROM SETTINGS_RULES ORDER BY ID DESC LIMIT 1")
    suspend fun getLatestSettingsRules(): SettingsRulesTable

    /**
     * Returns just the settings JSON and its ETag, or null when the table has no rows.
     */
    @Query("SELECT JSON_SETTINGS, ETAG_SETTINGS FROM SETTINGS_RULES ORDER BY ID DESC LIMIT 1")
    suspend fun getSettingsTags(): SettingsColumn?

    @Query("SELECT JSON_RULES, ETAG_RULES FROM SETTINGS_RULES ORDER BY ID DESC LIMIT 1")
    suspend fun getRulesTags(): RulesColumn?

    @Query("SELECT COUNT(*) FROM SETTINGS_RULES")
    suspend fun count(): Int

    /**
     * The upsert operation will fetch latest row if exists or it will create and update
     * that one row indefinitely
     * creates first row if not exists
     */
    suspend fun upsertColumn(columnInfo: KeyValueSetting): Number =
            if (count() == 0) {
                // Every other column keeps its constructor default, so JsonRules("x") gives a row
                // with ID 1, jsonRules "x" and the rest empty.
                val newData = when (columnInfo) {
                    is KeyValueSetting.JsonSettings -> SettingsRulesTable(jsonSettings = columnInfo.value)
                    is KeyValueSetting.JsonRules -> SettingsRulesTable(jsonRules = columnInfo.value)
                    is KeyValueSetting.ETagSettings -> SettingsRulesTable(eTagSettings = columnInfo.value)
                    is KeyValueSetting.ETagRules -> SettingsRulesTable(eTagRules = columnInfo.value)
                }
                insertRow(newData)
            } else {
                val latest = getLatestSettingsRules()
                // copy keeps every other column, so a later ETagRules("e") leaves the stored
                // jsonRules "x" in place.
                val updated = when (columnInfo) {
                    is KeyValueSetting.JsonSettings -> {
                        latest.copy(jsonSettings = columnInfo.value)
                    }
                    is KeyValueSetting.JsonRules -> {
                        latest.copy(jsonRules = columnInfo.value)
                    }
                    is KeyValueSetting.ETagSettings -> {
                        latest.copy(eTagSettings = columnInfo.value)
                    }
                    is KeyValueSetting.ETagRules -> {
                        latest.copy(eTagRules = columnInfo.value)
                    }
                }
                update(updated)
            }

}
