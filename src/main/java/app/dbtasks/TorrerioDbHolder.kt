package app.dbtasks

import kotlinx.coroutines.withContext
import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable
import net.torrerio.sdk.db.allStat.AllStatsTable
import net.torrerio.sdk.db.appActivity.AppActivityTable

class TorrerioDbHolder {
    class AllAppSpeedsEmptyCheck {
        /**
         * Runs the query on torrerioScope's coroutine context, so the caller's dispatcher never
         * performs the database work.
         */
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            BackgroundSyncEventQuery().invoke()
        }
    }

    class AllAppSpeedsTableCheck(private val table: AllAppSpeedsTable) {
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            AllAppSpeedsTableCheckBody(table).invoke()
        }

        class AllAppSpeedsTableCheckBody(private val table: AllAppSpeedsTable) {
            suspend operator fun invoke(): Boolean {
                // True only when the insert result, narrowed to Int, is positive. A zero or
                // negative result gives false.
                return db.allAppSpeedsDao.insert(table).toInt() > 0
            }
        }
    }

    class PrimaryKeyCheck(private val id: Long) {
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            PrimaryKeyCheckBody(id).invoke()
        }

        class PrimaryKeyCheckBody(private val id: Long) {
            suspend operator fun invoke(): Boolean {
                // False when no row matched the id. True when at least one row was removed.
                return db.aggAppSpeedsDao.deleteById(id).toInt() > 0
            }
        }
    }

    class AllStatsCount(private val table: AllStatsTable) {
        suspend operator fun invoke(): Int = withContext(torrerioScope.coroutineContext) {
            AllStatsCountBody(table).invoke()
        }

        class AllStatsCountBody(private val table: AllStatsTable) {
            suspend operator fun invoke(): Int {
                // The raw insert result is narrowed to Int and passed on unchecked, so callers
                // decide what a non-positive value means.
                return db.allStatsDao.insert(table).toInt()
            }
        }
    }

    class LongKeyCheck(private val id: Long) {
        suspend operator fun invoke(): Boolean = withContext(torrerioScope.coroutineContext) {
            LongKeyCheckBody(id).invoke()
        }

        class LongKeyCheckBody(private val id: Long) {
            suspend operator fun invoke(): Boolean {
                // A count of zero gives false.
                return db.applicationsSpeedsDao.countSince(id).toInt() > 0
            }
        }
    }

    class AppActivityInsert(private val table: AppActivityTable) {
        /**
         * No context switch here, so the insert runs on the caller's context. The result is
         * returned as Number, unconverted.
         */
        suspend operator fun invoke(): Number {
            return db.appActivityDao.insert(table)
        }
    }
}
