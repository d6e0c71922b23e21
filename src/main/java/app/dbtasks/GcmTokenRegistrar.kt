/*
 * Returns at once for a null or empty token. Otherwise it builds the registration JSON and sends
 * it in a coroutine on the IO scope, so the caller never waits on the network and any failure is
 * dropped.
 */
package app.dbtasks

import android.content.Context
import kotlinx.coroutines.launch
import net.torrerio.sdk.SdkPreferences
import net.torrerio.sdk.Utils
import org.json.JSONObject

/** Posts a new FCM token to w/device/pntoken. */
object GcmTokenRegistrar {
    @JvmStatic
    fun onTokenChanged(context: Context, token: String?) {
        if (token.isNullOrEmpty()) return
        // The coroutine uses the application context rather than the one passed in, because it
        // runs after this call returns.
        val appContext = context.applicationContext
        IoScopeHolder.getScope().launch {
            try {
                val json = JSONObject()
                    .put("command", "register_push_token")
                    .put("pushToken", token)
                    .put("deviceID", Utils.loadDeviceId(appContext))
                    .put("licenseKey", SdkPreferences.getInstance().getLicenseKey(appContext))
                WebService.postPushToken(appContext, SdkPreferences.getInstance().getWebServiceEndpoint(appContext), json.toString())
            } catch (e: Exception) {
            }
        }
    }
}
