package app.dbtasks

import android.util.SparseArray
import kotlinx.coroutines.withContext

/**
 * Runs the block on the context of TorrerioDbHolder.torrerioScope, suspending the caller until it
 * returns.
 */
suspend fun BackgroundSyncEventTimesLoader(): SparseArray<Long> {
    return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        BackgroundSyncEventQueryBlock().run()
    }
}
