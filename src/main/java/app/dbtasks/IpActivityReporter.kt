package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.torrerio.sdk.SdkPreferences

object IpActivityReporter {
    private val TAG = LogTag.makeTag(IpActivityReporter::class.java.name)
    fun send(context: Context, scope: CoroutineScope) {
        // Runs on Dispatchers.IO whatever dispatcher the given scope carries; errors are swallowed
        // inside the coroutine.
        scope.launch(Dispatchers.IO) {
            try {
                val endpoint = SdkPreferences.getInstance().getWebServiceEndpoint(context)
                val payload = DeviceInfoPayload(context).getJson()
                WebService.requestMessage(
                    endpoint + "w/device/ip-activity",
                    payload.toString(),
                    torrerioScope = this
                )
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
