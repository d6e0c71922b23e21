/*
 * Registers an MSISDN with the backend inside a coroutine on the given scope. A remote setting
 * decides whether the UserRegisterMsisdnJson payload goes out as a push message or as a web
 * request to the user register path. Exceptions are dropped silently.
 */
package app.dbtasks

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SdkPreferences
import net.torrerio.sdk.UserRegisterMsisdnJson

object UserRegistration {
    private val TAG = LogTag.makeTag(UserRegistration::class.java.name)
    fun registerMsisdn(context: Context?, msisdn: String?, ecEnabled:Boolean, torrerioScope: CoroutineScope) {
        torrerioScope.launch {
            try {
                val requestPayload = UserRegisterMsisdnJson(context, msisdn).json
                // When upstream GCM is enabled, the payload is pushed and no HTTP request is made.
                if (RemoteSettings.getInstance().isGcmUpstreamEnabled) {
                    // The push goes out on the scope of this launched coroutine
                    PushSender.sendPushMessage(context, null, requestPayload, this)
                } else {
                    // Unlike the push branch, this request runs on the shared IO scope rather than
                    // the caller's scope.
                    val requestUrl = "${SdkPreferences.getInstance().getWebServiceEndpoint(context)}w/user/register"
                    WebService.requestMessage(
                        requestUrl,
                        requestPayload.toString(),
                        ecEnabled = ecEnabled,
                        torrerioScope = IoScopeHolder.getScope()
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

}
