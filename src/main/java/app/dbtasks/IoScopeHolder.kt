package app.dbtasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Lazily created Dispatchers.IO scope shared by the reporters.
 */
object IoScopeHolder {
    private var scope: CoroutineScope? = null

    /**
     * Not synchronized: two threads racing on first use can each create a scope, and one is kept.
     */
    fun getScope(): CoroutineScope {
        if (scope == null) {
            scope = CoroutineScope(Dispatchers.IO)
        }
        return scope as CoroutineScope
    }
}
