package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SaveSpeedTestResultRequest
import net.torrerio.sdk.SdkPreferences
import org.json.JSONArray

object SynthTracerSender {
    private val TAG = LogTag.makeTag(SynthTracerSender::class.java.name)
    fun send(context: Context, results: JSONArray?, transactionId: String?, scope: CoroutineScope) {
        // Fire-and-forget in the caller's scope; send returns before anything is built or
        // delivered.
        scope.launch {
            try {
                val endpoint = SdkPreferences.getInstance().getWebServiceEndpoint(context)
                val req = SaveSpeedTestResultRequest(context, results, transactionId).payload
                // The upstream push path replaces the HTTP post, so a result goes out by exactly
                // one route.
                if (RemoteSettings.getInstance().gcmUpstreamEnabled) {
                    PushSender.sendPushMessage(context, null, req, this)
                } else {
                    WebService.sendJson(context, endpoint + "w/stfuncs/result", req, true, IoScopeHolder.getScope())
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
