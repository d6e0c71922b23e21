/*
 * Converts all background sync event rows into a sparse array, running in the caller's own
 * coroutine context.
 */
package app.dbtasks

import android.util.SparseArray

class BackgroundSyncEventQueryBlock {

    suspend fun run(): SparseArray<Long> {
        val converter = EventSparseConverter()
        return converter.toSparseArray(
            TorrerioDbHolder.db.backgroundSyncEventDao.getAll() ?: emptyList()
        )
    }
}
