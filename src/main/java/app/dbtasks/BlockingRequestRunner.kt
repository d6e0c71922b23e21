package app.dbtasks

import android.content.Context
import kotlinx.coroutines.runBlocking

/** Waits for the request with runBlocking and returns its result. */
object BlockingRequestRunner {

    fun postBlocking(context: Context, mainUrl: String, post: String): Boolean {
        val scope = IoScopeHolder.getScope()
        // Blocks the calling thread until the post finishes, so this must not run on the main
        // thread.
        return runBlocking {
            WebService.postAsync(context, mainUrl, post, scope)
        }
    }
}
