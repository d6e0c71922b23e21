/*
 * Returns the pair from SettingsPairQuery(), computed within the shared scope's coroutine context.
 */
package app.dbtasks

import android.util.Pair
import kotlinx.coroutines.withContext

class SettingsPairLoader {
    suspend operator fun invoke(): Pair<String, String> =
        withContext(TorrerioDbHolder.torrerioScope.coroutineContext) { SettingsPairQuery() }
}
