package app.dbtasks

import kotlinx.coroutines.withContext

class ActiveSessionDurationLoader {
    suspend operator fun invoke(): Long = withContext(
        TorrerioDbHolder.getScope()?.coroutineContext
            ?: throw UninitializedPropertyAccessException("lateinit property torrerioScope has not been initialized")
    ) {
        // Fails when the database holder is empty, and a null duration sum from the DAO comes back as
        // 0.
        val db = TorrerioDbHolder.getDb()
            ?: throw UninitializedPropertyAccessException("lateinit property db has not been initialized")
        db.getAllStatsDao().sumActiveSessionDuration() ?: 0L
    }
}
