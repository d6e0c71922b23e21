package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.appActivity.AppActivityTable
import net.torrerio.sdk.db.appInfo.AppInfoTable
import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable

object TorrerioDbHolder {

    suspend fun appActivityCountTask(modelAppActivityDB: AppActivityTable): Number =
        withContext(torrerioScope.coroutineContext) {
            val insertModelActivity = db.appActivityDao().insert(modelAppActivityDB)
            insertModelActivity
        }

    suspend fun packageExistsTask(packageName: String): Boolean =
        withContext(torrerioScope.coroutineContext) {
            val item = db.appInfoDao().countByPackageName(packageName)
            // Any positive count means at least one row with this package name exists; zero means
            // none.
            item.toInt() > 0
        }

    suspend fun appInfoCountTask(modelAppInfoTable: AppInfoTable): Number =
        withContext(torrerioScope.coroutineContext) {
            val item = db.appInfoDao().insert(modelAppInfoTable)
            item
        }


    suspend fun itemExistsTask(id: Int): Boolean =
        withContext(torrerioScope.coroutineContext) {
            // Despite the name, this deletes the row with this id; true means a row was removed.
            val item = db.offlineDao().deleteById(id)
            item.toInt() > 0
        }

    suspend fun appSpeedExistsTask(applicationsSpeedsTable: ApplicationsSpeedsTable): Boolean =
        withContext(torrerioScope.coroutineContext) {
            val aggTask =
                db.aggSpeedStatsDao().insert(applicationsSpeedsTable)
            // True only when the insert returns a value above zero.
            aggTask.toInt() > 0
        }

    suspend fun databaseCheckQuery(): Boolean =
        withContext(torrerioScope.coroutineContext) {
            // True only when at least one old entry was deleted; false when nothing matched.
            val allTask = db.allStatsDao().deleteOldEntries()
            allTask.toInt() > 0
        }

}
