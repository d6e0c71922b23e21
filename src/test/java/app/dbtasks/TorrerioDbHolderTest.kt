/*
 * Robolectric tests of TorrerioDbHolder, the wrapper over the Room database TorrerioDb. The first
 * test walks each kind of data through the holder: the settings and rules row, the offline queue,
 * app activity times, and all-app speeds with their 30-day purge and per-day usage queries. The
 * second test calls the DAO suspend inserts from the test thread inside runBlocking and expects
 * each to return a positive row id. It then clears every table on a separate thread.
 */
package app.dbtasks

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.torrerio.sdk.db.TorrerioDb
import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable
import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable
import net.torrerio.sdk.db.allStat.AllStatsTable
import net.torrerio.sdk.db.appActivity.AppActivityTable
import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable
import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneTable
import net.torrerio.sdk.db.offline.OfflineTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TorrerioDbHolderTest {
    /**
     * Dates the row daysAgo days before now, at 86,400,000 ms per day, and uses uid for both name
     * columns. The other fields are fixed, which gives com.new a totalRxData of 10.0 in the usage
     * query.
     */
    private fun speeds(uid: String, daysAgo: Long) = AllAppSpeedsTable(0, "dev", Date(System.currentTimeMillis() - daysAgo * 86_400_000L),
        uid, uid, 1, 1000, 10, 20, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)

    @Test
    fun storesAndReadsBackThroughHolder() {
        // Uses a fresh IO scope.
        val db = TorrerioDbHolder.getOrCreate(RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.IO))

        // Settings/rules row: one row, each column set on its own; empty values are not stored.
        assertEquals("" to "", db.getSettingsPair().let { it.first to it.second })
        assertTrue(db.saveSetting(KeyValueSetting.JsonSettings("s", "{\"a\":1}")))
        assertTrue(db.saveSetting(KeyValueSetting.ETagSettings("es", "e1")))
        assertTrue(db.saveSetting(KeyValueSetting.JsonRules("r", "[1]")))
        assertTrue(db.saveSetting(KeyValueSetting.ETagRules("er", "e2")))
        // Saving an empty JSON value returns false and keeps {"a":1} stored.
        assertFalse(db.saveSetting(KeyValueSetting.JsonSettings("s", "")))
        // Each pair reads back with the JSON first and the ETag second.
        assertEquals("{\"a\":1}" to "e1", db.getSettingsPair().let { it.first to it.second })
        assertEquals("[1]" to "e2", db.getRulesPair().let { it.first to it.second })

        // Offline queue: JSON and command land in their own columns; deleteOfflineRecord removes the row.
        assertTrue(db.saveJsonCommand("{\"k\":2}", "SEND"))
        val queued = db.getOfflineRecords().single()
        assertEquals("{\"k\":2}" to "SEND", queued.json to queued.command)
        // deleteOfflineRecord takes the id read from the queued row.
        assertTrue(db.deleteOfflineRecord(queued.id))
        assertTrue(db.getOfflineRecords().isEmpty())

        // App activity: the latest time per event id; deleteAppActivity clears the table.
        db.insertAppActivity(AppActivityTable(3, 100L))
        db.insertAppActivity(AppActivityTable(3, 250L))
        db.insertAppActivity(AppActivityTable(5, 7L))
        // getAppActivityTimes maps event id to time, so times[3] is 250 and times[5] is 7.
        val times = db.getAppActivityTimes()
        assertEquals(listOf(250L, 7L), listOf(times[3], times[5]))
        assertTrue(db.deleteAppActivity())
        assertEquals(0, db.getAppActivityTimes().size())

        // All-app speeds: the purge drops rows older than 30 days; data usage sums what is left.
        assertTrue(db.insertAllAppSpeeds(speeds("com.old", 40)))
        assertTrue(db.insertAllAppSpeeds(speeds("com.new", 1)))
        assertTrue(db.deleteOldAllAppSpeeds())
        // The second purge finds nothing left to delete and returns false.
        assertFalse(db.deleteOldAllAppSpeeds())
        // Queried with Date(0) as the day; only com.new remains to be returned.
        val usage = db.getStatsForDay(Date(0)).single()
        assertEquals("com.new" to 10.0, usage.uidName to usage.totalRxData)
        // The row matches network 1 and does not match network 2.
        assertEquals(1, db.getStatsForDayAndNetwork(Date(0), 1).size)
        assertTrue(db.getStatsForDayAndNetwork(Date(0), 2).isEmpty())
    }

    @Test
    fun suspendInsertsRunOffTheMainThread() {
        // Called from the main thread, as a UI scope calls them; Room refuses database work there.
        TorrerioDbHolder.getOrCreate(RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.IO))
        // TorrerioDb.instance is read only after getOrCreate has run.
        val room = TorrerioDb.instance
        // Runs seven suspend inserts across seven DAOs, in order, inside one runBlocking.
        val ids = runBlocking {
            listOf(room.offlineDao().insertOffline(OfflineTable(0, "{}", "SEND")),
                room.firstRegistrationDao().insert(FirstRegistrationDoneTable(1)),
                room.allAppSpeedsDao().insert(speeds("com.a", 1)),
                room.allStatsDao().insert(AllStatsTable()),
                room.aggSpeedStatsDao().insert(AggSpeedStatsTable()),
                room.applicationsSpeedsDao().insert(ApplicationsSpeedsTable(0, "dev", Date(), false, 0, "com.a", "a", 1000, 10, 20, 1.0, 2.0, 1, 0.0, 0.0, false)),
                room.aggAppSpeedsDao().insertSpeed(AggAppSpeedsTable(0, "dev", Date(), "com.a", "a", 1, 1000, 10, 20, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)))
        }
        // ids mixes numeric types, so each one is widened with toLong before checking that all are
        // above 0.
        assertTrue(ids.all { it.toLong() > 0 })
        // Clears the tables off the main thread, as the other teardowns do.
        Thread { room.clearAllTables() }.apply { start() }.join()
    }
}
