package app.dbtasks

import kotlinx.coroutines.withContext

/**
 * Returns true if activity successfully deleted in db.
 * */
class AppActivityDeleter {

    /**
     * True only when deleteAll removed at least one row; an empty table gives false.
     */
    suspend operator fun invoke(): Boolean = withContext(TorrerioDbHolder.torrerioScope.coroutineContext){

        return@withContext TorrerioDbHolder.db.appActivityDao.deleteAll() > 0

    }

}
