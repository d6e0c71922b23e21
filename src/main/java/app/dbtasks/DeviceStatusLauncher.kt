package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.DeviceStatusRequest
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SdkPreferences

object DeviceStatusLauncher {
    private val TAG = LogTag.makeTag(DeviceStatusLauncher::class.java.name)

    fun sendDeviceStatus(context: Context, transactionId: String?, compressed: Boolean, torrerioScope: CoroutineScope) {
        torrerioScope.launch {
            try {
                val payload = DeviceStatusRequest(context, transactionId).payload
                // The remote setting picks the channel on every call: push when upstream is
                // enabled, otherwise an HTTP post to the stored endpoint.
                if (RemoteSettings.getInstance().isGcmUpstreamEnabled) {
                    // Sent over the push channel, bound to this coroutine's scope
                    PushSender.sendPushMessage(context, null, payload, this)
                } else {
                    val endpoint = SdkPreferences.getInstance().getWebServiceEndpoint(context)
                    // The path is appended directly, so the stored endpoint must end with a slash.
                    val apiUrl = endpoint + "w/device/status"
                    // This request runs on the IO holder's scope, not torrerioScope, so cancelling
                    // torrerioScope does not stop it.
                    WebService.sendJson(context, apiUrl, payload, compressed, IoScopeHolder.getScope())
                }
            } catch (e: Exception) {
                // Failures are swallowed
                e.message
            }
        }
    }
}
