/*
 * Reads the stored rules JSON and its ETag as a pair, on the caller's context rather than the
 * database scope.
 */
package app.dbtasks

import android.util.Pair

suspend fun SettingsPairQuery(): Pair<String, String> {
    return TorrerioDbHolder.db.settingsRulesDao.getRulesTags()?.let {
        Pair(it.jsonRules, it.eTagRules)
    } ?: run {
        // When getRulesTags returns null, both fields come back as empty strings.
        Pair("", "")
    }
}
