/*
 * Fetches the stored settings JSON and ETag as one pair, within the shared scope's coroutine
 * context.
 */
package app.dbtasks

import android.util.Pair
import kotlinx.coroutines.withContext

class SettingsPairFetcher {
    suspend operator fun invoke(): Pair<String, String> =
        withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
            val s = TorrerioDbHolder.db.settingsRulesDao.getSettingsTags()
            // When no row is stored, both values become empty strings.
            if (s == null) Pair("", "") else Pair(s.jsonSettings, s.eTagSettings)
        }
}
