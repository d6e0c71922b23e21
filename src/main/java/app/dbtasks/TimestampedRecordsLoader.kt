package app.dbtasks

import android.os.Build
import kotlinx.coroutines.withContext

/**
 * Returns pending rows after time; on API 24 and above every package's rows are included, not only
 * this app's.
 */
suspend fun TimestampedRecordsLoader(time: Long): List<AppStateData> {
    return withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        // Below API 24 the query is also filtered by this app's package name
        if (Build.VERSION.SDK_INT < 24) {
            TorrerioDbHolder.db.applicationsSpeedsDao.getPendingAfterForPackage(afterRowId = time,uidName = TorrerioDbHolder.packageName)
        } else {
            TorrerioDbHolder.db.applicationsSpeedsDao.getPendingAfter(time)
        }
    }
}
