package app.dbtasks

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable
import net.torrerio.sdk.db.appActivity.AppActivityTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TorrerioDbHolderTest {
    private fun speeds(uid: String, daysAgo: Long) = AllAppSpeedsTable(0, "dev", Date(System.currentTimeMillis() - daysAgo * 86_400_000L),
        uid, uid, 1, 1000, 10, 20, 1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)

    @Test
    fun storesAndReadsBackThroughHolder() {
        val db = TorrerioDbHolder.getOrCreate(RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.IO))

        // Settings/rules row: one row, each column set on its own; empty values are not stored.
        assertEquals("" to "", db.getSessionPair().let { it.first to it.second })
        assertTrue(db.hasColumn(KeyValueSetting.JsonSettings("s", "{\"a\":1}")))
        assertTrue(db.hasColumn(KeyValueSetting.ETagSettings("es", "e1")))
        assertTrue(db.hasColumn(KeyValueSetting.JsonRules("r", "[1]")))
        assertTrue(db.hasColumn(KeyValueSetting.ETagRules("er", "e2")))
        assertFalse(db.hasColumn(KeyValueSetting.JsonSettings("s", "")))
        assertEquals("{\"a\":1}" to "e1", db.getSessionPair().let { it.first to it.second })
        assertEquals("[1]" to "e2", db.getLastSessionPair().let { it.first to it.second })

        // Offline queue: JSON and command land in their own columns; hasWebServiceId removes the row.
        assertTrue(db.saveJsonCommand("{\"k\":2}", "SEND"))
        val queued = db.getOfflineRecords().single()
        assertEquals("{\"k\":2}" to "SEND", queued.json to queued.command)
        assertTrue(db.hasWebServiceId(queued.id))
        assertTrue(db.getOfflineRecords().isEmpty())

        // App activity: the latest time per event id; hasAppActivity clears the table.
        db.insertAppActivity(AppActivityTable(3, 100L))
        db.insertAppActivity(AppActivityTable(3, 250L))
        db.insertAppActivity(AppActivityTable(5, 7L))
        val times = db.getUidSpeedMap()
        assertEquals(listOf(250L, 7L), listOf(times[3], times[5]))
        assertTrue(db.hasAppActivity())
        assertEquals(0, db.getUidSpeedMap().size())

        // All-app speeds: the purge drops rows older than 30 days; data usage sums what is left.
        assertTrue(db.insertAllAppSpeeds(speeds("com.old", 40)))
        assertTrue(db.insertAllAppSpeeds(speeds("com.new", 1)))
        assertTrue(db.isAllAppSpeedsEmpty())
        assertFalse(db.isAllAppSpeedsEmpty())
        val usage = db.getStatsForDay(Date(0)).single()
        assertEquals("com.new" to 10.0, usage.uidName to usage.totalRxData)
        assertEquals(1, db.getStatsForDayLimit(Date(0), 1).size)
        assertTrue(db.getStatsForDayLimit(Date(0), 2).isEmpty())
    }
}
