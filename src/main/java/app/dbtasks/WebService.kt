/*
 * Posts JSON to web endpoints and fetches documents, giving back blocking Boolean, String or
 * Message results. Each post method builds one request task, calls send(), waits on get(), casts
 * the result and turns null into false. The send, fetch and request methods wrap this in
 * runBlocking plus withContext on the given scope's coroutine context, so the calling thread
 * waits. postAsync makes the same switch but suspends its caller instead. Endpoint paths are
 * joined to a base URL with no separator added, so the base must supply it.
 */
package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.torrerio.sdk.SdkPreferences
import org.json.JSONObject

object WebService {

    init {
        // Runs once, when the object is first used, before any method body.
        LogTag.makeTag("NimbusWebService")
    }

    fun postStfResult(context: Context, postData: JSONObject): Boolean {
        // The endpoint is read from preferences on every call, so a changed endpoint applies to
        // the next post.
        val endpointPref = SdkPreferences.getInstance().getWebServiceEndpoint(context)
        val webServiceEndpointURL = endpointPref + "w/stfuncs/result"

        // A null result becomes false, so false stands for both a failed request and a negative
        // reply.
        val response = PostRequest<Boolean>(context, webServiceEndpointURL, postData, true).send().get() as Boolean?
        return response ?: false
    }

    fun postJson(context: Context, urlAddress: String, post: JSONObject, compressed: Boolean)
        : Boolean {
        val response = JsonPostService(context, urlAddress, post, compressed).send().get() as Boolean?
        return response ?: false
    }

    fun postJsonString(context: Context, urlAddress: String, post: String): Boolean {
        // JSONObject(post) throws JSONException on malformed text before any request is made.
        val response = MultipartPostTask(context, urlAddress, JSONObject(post)).send().get() as Boolean?
        return response ?: false
    }

    fun postPushToken(context: Context, urlAddress: String, post: String): Boolean {
        var pushServiceEndpointUrl = urlAddress
        // A base without a trailing slash runs straight into "w/device/pntoken" with no separator
        // between them.
        pushServiceEndpointUrl+="w/device/pntoken"
        val response = PostRequest<Boolean>(
            context, pushServiceEndpointUrl, JSONObject(post),
            true
        ).send().get() as Boolean?
        return response ?: false
    }

    fun sendStfResult(context: Context, postData: JSONObject, torrerioScope: CoroutineScope): Boolean {
        // runBlocking holds the calling thread until the post on torrerioScope's context finishes,
        // so calling this from the main thread freezes it for the whole request.
        return runBlocking {
            val responseDes = withContext(torrerioScope.coroutineContext) {
                postStfResult(context, postData)
            }
            responseDes
        }
    }

    fun sendJson(
        context: Context, urlAddress: String, post: JSONObject, compressed: Boolean,
        torrerioScope: CoroutineScope
    ): Boolean {
        return runBlocking {
            val response = withContext(torrerioScope.coroutineContext) {
                postJson(context, urlAddress, post, compressed)
            }
            response
        }
    }

    fun sendJsonString(context: Context, urlAddress: String, post: String, torrerioScope: CoroutineScope): Boolean {
        return runBlocking {
            val response = withContext(torrerioScope.coroutineContext) {
                postJsonString(context, urlAddress, post)
            }
            response
        }
    }

    /**
     * Suspends the caller rather than blocking it, while still running the post on the scope's
     * context.
     */
    suspend fun postAsync(context: Context, urlAddress: String, post: String, torrerioScope: CoroutineScope): Boolean =
        withContext(torrerioScope.coroutineContext) {
            postJsonString(context, urlAddress, post)
        }

    fun fetchDocument(context: Context, urlAddress: String, params: JSONObject,
                      torrerioScope: CoroutineScope
    ): String {
        return runBlocking {
            val documentDes = withContext(torrerioScope.coroutineContext) {
                    var task: HttpRequestTask<String>
                // getString throws when "command" is absent, and any command other than the two
                // below throws Exception; both escape runBlocking to the caller.
                val str = params.getString("command")
                when (str) {
                    "get_settings" -> {
                        task = SettingsEtagRequest(context, urlAddress, params)
                    }

                    "determine_rules" -> {
                        task = RulesHttpRequest(
                            context, urlAddress, params
                        )
                    }
                    else -> throw(Exception("Invalid document type"))
                }
                task.eTag
                task.fetch().get() as String?
            }
            // A null document becomes an empty string.
            documentDes ?: ""
        }
    }

    fun requestMessage(
        urlAddress: String,
        post: String,
        listener: GzipPostTask.ResponseListener? = null,
        ecEnabled: Boolean = true,
        torrerioScope: CoroutineScope
    ): android.os.Message {
        return runBlocking {
            val response = withContext(torrerioScope.coroutineContext) {
                // No Context is passed here, and a null reply falls back to a fresh empty Message.
                GzipPostTask(
                    null, urlAddress, JSONObject(post),
                    ecEnabled, listener
                ).send().get() as android.os.Message? ?: android.os.Message()
            }
            response
        }
    }
}
