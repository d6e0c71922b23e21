package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SdkPreferences
import net.torrerio.sdk.UpdateFeatureValJson
import org.json.JSONObject

object FeatureUpdater {

    private val tag = LogTag.makeTag(FeatureUpdater::class.java.name)

    fun updateFeatureValue(
        context: Context,
        feature: String?,
        enable: Boolean,
        compressed: Boolean,
        torrerioScope: CoroutineScope,
        vararg extraData: JSONObject?
    ) {
        torrerioScope.launch {
            try {
                val payload: JSONObject =
                    UpdateFeatureValJson(context, feature, enable, *extraData).json
                // With GCM upstream enabled, the payload goes as an FCM message and compressed is not
                // used; otherwise it is posted to the web service endpoint.
                if (RemoteSettings.getInstance().isGcmUpstreamEnabled) {
                    // Passes this coroutine's own scope, so the send is a child of this launch.
                    PushSender.sendPushMessage(context, null, payload, this@launch)
                } else {
                    val endpoint = SdkPreferences.getInstance().getWebServiceEndpoint(context)
                    val url = endpoint + "w/device/update-feature-val"
                    WebService.sendJson(context, url, payload, compressed, IoScopeHolder.getScope())
                }
            } catch (ex: Exception) {
                ex.message
            }
        }
    }
}
