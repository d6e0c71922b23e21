package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SaveDataRequest
import net.torrerio.sdk.SdkPreferences
import org.json.JSONObject

object UserCustomizeReporter {
    fun send(context: Context?, params: JSONObject?, saveHandleFeature: Boolean, scope: CoroutineScope) {
        scope.launch {
            try {
                // A null or empty params object sends nothing.
                if (params == null || params.length() <= 0) return@launch
                val appPrefix = SdkPreferences.getInstance().getAppPrefix(context)
                // Keys are rewritten with the app prefix before the request is built.
                val updatedParams = prefixKeys(params, appPrefix)
                val payload = SaveDataRequest(context, updatedParams).payload
                // With upstream push enabled the HTTP endpoint is not called and saveHandleFeature
                // (the request's encryption flag) is not used.
                if (RemoteSettings.getInstance().gcmUpstreamEnabled) {
                    PushSender.sendPushMessage(context, null, payload, this)
                } else {
                    WebService.requestMessage(
                        SdkPreferences.getInstance().getWebServiceEndpoint(context) + "w/user/customize",
                        payload.toString(),
                        ecEnabled = saveHandleFeature,
                        torrerioScope = IoScopeHolder.getScope()
                    )
                }
            } catch (e: Exception) {
            }
        }
    }
}
