package app.dbtasks

class BackgroundSyncEventDeleter {

    suspend operator fun invoke() : Boolean {

        // Runs on the caller's context, not the Torrerio scope; false when nothing deleted.
        return TorrerioDbHolder.db.backgroundSyncEventDao.deleteAll() > 0

    }

}
