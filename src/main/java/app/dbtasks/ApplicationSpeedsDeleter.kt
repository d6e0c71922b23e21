package app.dbtasks

import kotlinx.coroutines.withContext

class ApplicationSpeedsDeleter {

    suspend operator fun invoke(): Boolean = withContext(TorrerioDbHolder.torrerioScope.coroutineContext){

        // Deletes every APPLICATIONS_SPEEDS row; false when nothing was deleted.
        return@withContext TorrerioDbHolder.db.applicationsSpeedsDao.deleteAll() > 0

    }

}
