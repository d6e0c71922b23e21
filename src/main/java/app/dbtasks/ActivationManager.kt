/*
 * Sends a device activation-status request, built from ActivationStatusJson, to the web service.
 * activate passes a null base URL and turns ec on. launchActivation repeats the PlayServicesHelper
 * check, builds the URL inside a coroutine on the given scope and hands the request to WebService.
 * Any exception is dropped silently.
 */
package app.dbtasks

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.ActivationStatusJson
import net.torrerio.sdk.PlayServicesHelper
import net.torrerio.sdk.SdkPreferences

object ActivationManager {
    private val TAG = LogTag.makeTag(ActivationManager::class.java.name)
    fun activate(context: Context?, isDataUsageAccepted: Boolean, torrerioScope: CoroutineScope) {
        if(context!= null) {
            // A true result from recordResult, given the stored delay-service days, ends the call
            // without sending a request.
            if (PlayServicesHelper.recordResult(context, SdkPreferences.getInstance().getDelayServiceDays(context))) {
                return
            }
            launchActivation(context, null, isDataUsageAccepted, true, torrerioScope)
        }
    }

    fun launchActivation(
        context: Context?,
        baseUrl: String?,
        isDataUsageAccepted: Boolean,
        ecEnabled: Boolean,
        torrerioScope: CoroutineScope
    ) {
        if (context != null) {
            if (PlayServicesHelper.recordResult(context, SdkPreferences.getInstance().getDelayServiceDays(context))) {
                return
            }
            torrerioScope.launch {
                try {
                    // A null or empty baseUrl falls back to the stored endpoint, so activate
                    // always uses the stored endpoint.
                    val  url = if (TextUtils.isEmpty(baseUrl)) {
                        SdkPreferences.getInstance().getWebServiceEndpoint(context)
                    } else {
                        baseUrl
                    }
                    val payload = ActivationStatusJson(context, isDataUsageAccepted).json
                    // The path is appended with no separator, so the endpoint string must already
                    // end with one.
                    val requestUrl = "${url}w/device/activation-status"
                    WebService.requestMessage(
                        requestUrl,
                        payload.toString(),
                        ecEnabled = ecEnabled,
                        torrerioScope = IoScopeHolder.getScope()
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

}
