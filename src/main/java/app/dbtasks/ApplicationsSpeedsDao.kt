/*
 * Stores and reads per-app speed samples. The two getPending queries take a row id, and the second
 * also takes uidName; both return AppStateData samples. insertRow is the insert that does not
 * suspend.
 */
package app.dbtasks

import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable

interface ApplicationsSpeedsDao {
    suspend fun insert(item: ApplicationsSpeedsTable): Number

    suspend fun deleteAll(): Int

    suspend fun getUnsentByIds(ids: List<Long>): List<ApplicationsSpeedsTable>

    suspend fun getPendingAfter(afterRowId: Long): List<AppStateData>

    suspend fun getPendingAfterForPackage(afterRowId: Long, uidName: String?): List<AppStateData>

    fun insertRow(item: ApplicationsSpeedsTable): Long
}
