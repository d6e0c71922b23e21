/*
 * Reads all app activity rows inside the shared database context and returns them as a sparse
 * array.
 */
package app.dbtasks

import android.util.SparseArray
import kotlinx.coroutines.withContext

class AppActivityQueryLauncher {
    suspend fun run(): SparseArray<Long> = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        val converter = EventSparseConverter()
        // A null result from the DAO is converted as an empty list.
        converter.toSparseArray(
            TorrerioDbHolder.db.appActivityDao.getAll() ?: emptyList()
        )
    }
}
