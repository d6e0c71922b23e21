/*
 * Keeps one process-wide repository over a Room database and exposes its queries as blocking
 * calls. The companion holds the shared database, coroutine scope and package name. getOrCreate
 * must run before any other member, because the task functions read the lateinit db and
 * torrerioScope and would throw UninitializedPropertyAccessException if they were unset. Every
 * override wraps a suspend call in runBlocking, so the calling thread waits for the result. Most
 * of the shown work is switched onto torrerioScope's context with withContext. The nested classes
 * wrap single DAO calls as invokable objects and mostly turn the DAO's returned number into a
 * Boolean by testing whether it is above zero.
 */
package app.dbtasks

import android.content.Context
import android.util.Pair
import android.util.SparseArray

import androidx.room.Room

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import net.torrerio.sdk.db.TorrerioDb
import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable
import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable
import net.torrerio.sdk.db.allStat.AllStatsTable
import net.torrerio.sdk.db.appActivity.AppActivityTable
import net.torrerio.sdk.db.appInfo.AppInfoTable
import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable
import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventTable
import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneTable
import net.torrerio.sdk.db.offline.OfflineTable

/**
 * Instances carry no fields of their own; every member reads the companion's shared db and
 * torrerioScope, so all instances behave the same.
 */
class TorrerioDbHolder: Dismissible, Sentinel, Marker, TorrerioRepository {
    companion object {
        init {
            TorrerioDbHolder::class.simpleName
        }
        /**
         * Volatile so that the unlocked first read in getOrCreate sees an instance fully published
         * by another thread.
         */
        @Volatile
        private var instance: TorrerioDbHolder? = null
        /**
         * Assigned only inside createRepository, and only while still uninitialized, so every
         * holder and nested task class shares one database object.
         */
        internal lateinit var db: TorrerioDb
        internal lateinit var torrerioScope: CoroutineScope
        internal lateinit var packageName: String
        /**
         * Double-checked locking: once instance is set, later calls return it straight away and
         * ignore their context and scope arguments, so the first caller's scope is the one the
         * tasks use.
         */
        fun getOrCreate(context: Context, torrerioScope: CoroutineScope): TorrerioDbHolder {
            return instance?: synchronized(this) {
                instance ?: createRepository(context, torrerioScope).also { instance = it }
            }
        }
        private fun createRepository(context: Context, appScope: CoroutineScope): TorrerioDbHolder {
            // Skips building when db is already set, so later calls reuse the first database and
            // only refresh packageName and torrerioScope.
            if (!::db.isInitialized) {
                // Reuses a database already published through TorrerioDb.instance before trying to
                // build a new one.
                var database = TorrerioDb.instance
                if (database == null) {
                    // Double-checked lock on TorrerioDb.Companion, so two holders racing here
                    // still build only one Room instance and share TorrerioDb.instance.
                    synchronized(TorrerioDb.Companion) {
                        database = TorrerioDb.instance
                        if (database == null) {
                            // Uses the application context so the database does not keep a
                            // shorter-lived context such as an Activity alive.
                            val applicationContext = context.applicationContext
                            database = Room.databaseBuilder(applicationContext, TorrerioDb::class.java, "torrerio_room.db")
                                .fallbackToDestructiveMigration() // Delete database if schema changes
                                .build()
                            // Published while still holding the lock, so another thread's re-check
                            // inside the lock finds it and skips building.
                            TorrerioDb.instance = database
                        }
                    }
                }
                // Non-null here: either read from TorrerioDb.instance or just built inside the
                // lock.
                db = database!!
            }
            packageName = context.applicationInfo.packageName ?: ""
            torrerioScope = appScope
            // The returned holder has no state; all behaviour comes from the companion fields set
            // just above.
            return TorrerioDbHolder()
        }

        /**
         * Returns null instead of throwing when getOrCreate has not yet run, so callers can test
         * whether setup has happened.
         */
        fun getScope(): CoroutineScope? = if (::torrerioScope.isInitialized) torrerioScope else null

        fun getDb(): TorrerioDb? = if (::db.isInitialized) db else null

        /**
         * Returns whatever the DAO's insert returns, unchanged, after running on torrerioScope's
         * context.
         */
        suspend fun insertAppActivityTask(modelAppActivityDB: AppActivityTable): Number =
            withContext(torrerioScope.coroutineContext) {
                val insertModelActivity = db.appActivityDao().insert(modelAppActivityDB)
                insertModelActivity
            }

        suspend fun packageExistsTask(packageName: String): Boolean =
            withContext(torrerioScope.coroutineContext) {
                db.appInfoDao().existsByUidName(packageName)
            }

        suspend fun insertAppInfoTask(modelAppInfoTable: AppInfoTable): Number =
            withContext(torrerioScope.coroutineContext) {
                val item = db.appInfoDao().insert(modelAppInfoTable)
                item
            }

        suspend fun deleteOfflineRecordTask(id: Int): Boolean =
            withContext(torrerioScope.coroutineContext) {
                // True means a row was removed.
                val item = db.offlineDao().deleteById(id)
                // The DAO's count is narrowed with toInt before the comparison, so any count of
                // one or more gives true.
                item.toInt() > 0
            }

        suspend fun insertApplicationSpeedTask(applicationsSpeedsTable: ApplicationsSpeedsTable): Boolean =
            withContext(torrerioScope.coroutineContext) {
                val aggTask =
                    db.applicationsSpeedsDao().insert(applicationsSpeedsTable)
                // True only when the DAO's insert result is positive; zero or a negative value
                // gives false.
                aggTask.toInt() > 0
            }

        suspend fun deleteOldAllAppSpeedsTask(): Boolean =
            withContext(torrerioScope.coroutineContext) {
                // Which rows count as old is decided inside the DAO query; true means at least one
                // was removed.
                val allTask = db.allAppSpeedsDao().deleteOldEntries()
                allTask.toInt() > 0
            }
    }
    /**
     * runBlocking holds the calling thread until the insert finishes, so calling this on the main
     * thread blocks it for the length of the query.
     */
    override fun insertAppInfo(appInfo: AppInfoTable): Number = runBlocking {
        insertAppInfoTask(appInfo)
    }
    override fun isUidKnown(uidName: String): Boolean = runBlocking {
        packageExistsTask(uidName)
    }
    override fun insertAppActivity(appActivityTable: AppActivityTable): Number = runBlocking {
        insertAppActivityTask(appActivityTable)
    }
    /**
     * The SparseArray comes from AppActivityQueryLauncher().run(); this wrapper only blocks until
     * that call is done.
     */
    override fun getAppActivityTimes(): SparseArray<Long> = runBlocking {
        AppActivityQueryLauncher().run()
    }
    override fun deleteAppActivity(): Boolean = runBlocking {
        AppActivityDeleter()()
    }
    override fun getWebServices(offset: Int): ArrayList<RecordEntry> = runBlocking {
        RecordListQuery(offset)()
    }
    override fun saveSetting(setting: KeyValueSetting): Boolean = runBlocking {
        SettingSaveLauncher().run(setting)
    }
    /**
     * Both pair getters block on their own fetcher object, which is created anew for each call.
     */
    override fun getSettingsPair(): Pair<String, String> = runBlocking {
        SettingsPairFetcher()()
    }
    override fun getRulesPair(): Pair<String, String> = runBlocking {
        SettingsPairLoader()()
    }
    override fun insertFirstRegistration(firstRegistrationDone: FirstRegistrationDoneTable): Boolean = runBlocking {
        FirstRegistrationInserter(firstRegistrationDone)()
    }
    override fun isFirstRegistrationDone(): Boolean = runBlocking {
        FirstRegistrationCheckLauncher().run()
    }
    override fun insertBackgroundSyncEvent(backgroundSyncEvent: BackgroundSyncEventTable): Number = runBlocking {
        insertSyncEvent(backgroundSyncEvent)
    }
    override fun getBackgroundSyncEventTimes(): SparseArray<Long> = runBlocking {
        BackgroundSyncEventTimesLoader()
    }
    override fun deleteBackgroundSyncEvents(): Boolean = runBlocking {
        BackgroundSyncEventDeleteTask()()
    }
    /**
     * The JSON and command are handed unchanged to OfflineRecordSaveLauncher, and its Boolean
     * result is returned as-is.
     */
    override fun saveJsonCommand(json: String, command: String): Boolean = runBlocking {
        OfflineRecordSaveLauncher(json, command).run()
    }
    override fun getOfflineRecords(): List<OfflineTable> = runBlocking {
        OfflineTablesLoader()
    }
    override fun deleteOfflineRecord(id: Int): Boolean = runBlocking {
        deleteOfflineRecordTask(id)
    }
    override fun insertAllAppSpeeds(allAppSpeeds: AllAppSpeedsTable): Boolean = runBlocking {
        AllAppSpeedsInserter(allAppSpeeds)()
    }
    override fun deleteOldAllAppSpeeds(): Boolean = runBlocking {
        OldAllAppSpeedsDeleter()()
    }
    override fun insertApplicationSpeed(applicationsSpeeds: ApplicationsSpeedsTable): Boolean = runBlocking {
        insertApplicationSpeedTask(applicationsSpeeds)
    }
    override fun getApplicationSpeedsByRowIds(rowIDs: List<Long>): List<ApplicationsSpeedsTable> = runBlocking {
        ApplicationSpeedsLoader(rowIDs)
    }
    override fun getAppsByTime(insertTime: Long): List<AppStateData> = runBlocking {
        TimestampedRecordsLoader(insertTime)
    }
    override fun deleteApplicationSpeeds(): Boolean = runBlocking {
        ApplicationSpeedsDeleter()()
    }
    override fun getStatsForDay(day: Date): List<DataUsage> = runBlocking {
        RecordsByDateLoader(day)()
    }
    override fun getStatsForDayAndNetwork(day: Date, networkType: Int): List<DataUsage> = runBlocking {
        RecordsByDateAndNetworkLoader(day, networkType)()
    }
    /**
     * AllStatsInserter already yields an Int, so the trailing toInt only keeps the declared return
     * type.
     */
    override fun insertAllStats(allStats: AllStatsTable): Int = runBlocking {
        AllStatsInserter(allStats)()
    }.toInt()
    override fun getAllStats(): List<AllStatsTable> = runBlocking {
        AllStatsLoader()()
    }
    /**
     * The loader's result is converted to Long after runBlocking returns it.
     */
    override fun sumActiveSessionDuration(): Long = runBlocking {
        ActiveSessionDurationLoader()()
    }.toLong()
    override fun getSigInfoBytes(count: Int): List<SigInfoBytes> = runBlocking {
        SigInfoBytesLoader(count)()
    }
    override fun deleteAllStats(): Boolean = runBlocking {
        // Runs the delete on torrerioScope's context rather than the caller's thread; runBlocking
        // still waits for it.
        withContext(torrerioScope.coroutineContext) {
            // Deletes every ALL_STAT row; true when at least one row went.
            db.allStatsDao().deleteAll() > 0
        }
    }
    override fun insertAggAppSpeeds(aggAppSpeeds: AggAppSpeedsTable): Long = runBlocking {
        AggAppSpeedsInserter(aggAppSpeeds)()
    }.toLong()
    /**
     * A null sum becomes 0.0, which covers a query that returns null when no rows match, as SQL
     * SUM does over an empty set.
     */
    override fun sumMemory(): Double = runBlocking {
        withContext(torrerioScope.coroutineContext) {
            db.aggAppSpeedsDao().sumMemory()?: (0.0)
        }
    }
    /**
     * The loader's value is converted to Double after runBlocking returns it.
     */
    override fun averageCpu(): Double = runBlocking {
        AverageCpuLoader()
    }.toDouble()
    override fun getAggAppSpeeds(id: Long): List<AggAppSpeedsTable> = runBlocking {
        AggAppSpeedsById(id)()
    }
    override fun deleteAggAppSpeeds(id: Long): Boolean = runBlocking {
        AggAppSpeedsDeleter(id)()
    }
    override fun deleteOldAggAppSpeeds(): Boolean = runBlocking {
        oldAggAppSpeedsDeleted()
    }
    override fun insertAggSpeedStats(aggSpeedStats: AggSpeedStatsTable): Long = runBlocking {
        AggSpeedStatsInserter(aggSpeedStats)()
    }.toLong()
    override fun getAggSpeedStats(): List<AggSpeedStatsTable> = runBlocking {
        AggSpeedStatsLauncher().run()
    }
    override fun deleteAggSpeedStats(id: Long): Boolean = runBlocking {
        AggSpeedStatDeleter(id)()
    }
    /**
     * This overload deletes from the app-info table by uid name; the Long overload below deletes
     * an aggregated speed stat by id. Both return the DAO's count unchanged.
     */
    override fun deleteByKey(uidName: String): Int = runBlocking {
        withContext(torrerioScope.coroutineContext) { db.appInfoDao().deleteByUidName(uidName) }
    }
    override fun deleteByKey(id: Long): Int = runBlocking {
        withContext(torrerioScope.coroutineContext) { db.aggSpeedStatsDao().deleteById(id) }
    }

    class BackgroundSyncEventDeleteTask {
        /**
         * Runs the query on torrerioScope's coroutine context, so the caller's dispatcher never
         * performs the database work.
         */
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            BackgroundSyncEventDeleter().invoke()
        }
    }

    /**
     * Split into two parts: the outer invoke switches to torrerioScope's context, and the Body
     * class makes the DAO call with no context switch. The other inserter and deleter classes
     * below follow the same pattern.
     */
    class AllAppSpeedsInserter(private val table: AllAppSpeedsTable) {
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            AllAppSpeedsInserterBody(table).invoke()
        }

        class AllAppSpeedsInserterBody(private val table: AllAppSpeedsTable) {
            suspend operator fun invoke(): Boolean {
                // The insert result is narrowed with toInt and compared with zero, so only a
                // positive value gives true.
                return db.allAppSpeedsDao.insert(table).toInt() > 0
            }
        }
    }

    class AggAppSpeedsDeleter(private val id: Long) {
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            AggAppSpeedsDeleterBody(id).invoke()
        }

        class AggAppSpeedsDeleterBody(private val id: Long) {
            suspend operator fun invoke(): Boolean {
                // True when the DAO's count, narrowed with toInt, is at least one; false when no
                // row had this id.
                return db.aggAppSpeedsDao.deleteById(id).toInt() > 0
            }
        }
    }

    class AllStatsInserter(private val table: AllStatsTable) {
        suspend operator fun invoke(): Int = withContext(torrerioScope.coroutineContext) {
            AllStatsInserterBody(table).invoke()
        }

        class AllStatsInserterBody(private val table: AllStatsTable) {
            suspend operator fun invoke(): Int {
                // Returns the insert result narrowed to Int; a Long value above Int.MAX_VALUE
                // would wrap when narrowed.
                return db.allStatsDao.insert(table).toInt()
            }
        }
    }

    class AggSpeedStatDeleter(private val id: Long) {
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            AggSpeedStatDeleterBody(id).invoke()
        }

        class AggSpeedStatDeleterBody(private val id: Long) {
            suspend operator fun invoke(): Boolean {
                // Deletes the AGGREGATED_SPEED_STAT row with this id; false when none matched.
                return db.aggSpeedStatsDao.deleteById(id) > 0
            }
        }
    }

    /**
     * Unlike the classes above, it does not switch context, so the insert runs on whatever
     * dispatcher the caller is using.
     */
    class AppActivityInsert(private val table: AppActivityTable) {
        suspend operator fun invoke(): Number {
            return db.appActivityDao.insert(table)
        }
    }
}
