package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.SdkPreferences
import net.torrerio.sdk.Utils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Posts the host app's "enter" / "exit" with its time per screen to w/device/app-activity, from
 * the app itself when no service runs, or from the service that received it.
 */
object AppActivityReporter {
    fun sendAppActivity(
        context: Context,
        activities: JSONArray,
        event: String,
        packageName: String?,
        compressed: Boolean,
        torrerioScope: CoroutineScope
    ) {
        torrerioScope.launch {
            try {
                val payload = JSONObject()
                    .put("command", "app_activity")
                    .put("deviceID", Utils.loadDeviceId(context))
                    .put("licenseKey", SdkPreferences.getInstance().getLicenseKey(context))
                    .put("packageName", packageName ?: context.packageName)
                    .put("event", event)
                    .put("activities", activities)
                    .put("at", System.currentTimeMillis())
                val endpoint = SdkPreferences.getInstance().getWebServiceEndpoint(context)
                WebService.sendJson(context, endpoint + "w/device/app-activity", payload, compressed, torrerioScope)
            } catch (ex: Exception) {
                ex.message
            }
        }
    }
}
