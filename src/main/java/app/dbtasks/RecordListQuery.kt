package app.dbtasks

import kotlinx.coroutines.withContext

class RecordListQuery(private val label: Int ) {

    /**
     * Runs on the Torrerio scope's context, so callers may invoke it from any dispatcher.
     */
    suspend operator fun invoke(): ArrayList<RecordEntry> = withContext(TorrerioDbHolder.torrerioScope.coroutineContext){

        return@withContext  app.dbtasks.WebServiceListBlock(label)

    }

}
