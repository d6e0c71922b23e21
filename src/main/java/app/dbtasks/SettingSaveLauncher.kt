/*
 * Upserts one key-value setting inside the shared database context and returns true when the
 * upsert result is positive.
 */
package app.dbtasks

import kotlinx.coroutines.withContext

class SettingSaveLauncher {
    suspend fun run(setting: KeyValueSetting): Boolean = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        // An empty value returns false before the database is touched.
        if (setting.value.isEmpty()) {
            false
        } else {
            TorrerioDbHolder.db.settingsRulesDao.upsertColumn(setting).toLong() > 0
        }
    }
}
