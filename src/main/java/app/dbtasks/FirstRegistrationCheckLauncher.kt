/*
 * Asks the database, inside the shared database scope's context, whether first registration is
 * marked done.
 */
package app.dbtasks

import kotlinx.coroutines.withContext

class FirstRegistrationCheckLauncher {
    suspend fun run(): Boolean = withContext(TorrerioDbHolder.torrerioScope.coroutineContext) {
        TorrerioDbHolder.db.firstRegistrationDao.isDone()
    }
}
