/*
 * Subclasses choose the URL and the JSON body. send applies buildUrl to the stored web-service
 * endpoint, posts the body through WebService on the IO scope, and returns the Boolean that
 * sendJson gives.
 */
package app.dbtasks

import android.content.Context
import net.torrerio.sdk.SdkPreferences
import org.json.JSONObject

/**
 * Posts a list of Bluetooth devices to the web service.
 */
abstract class DeviceReporter {

    abstract fun buildUrl(mainUrl: String): String

    abstract fun buildJson(context: Context, blDevices: List<BLDevice>): JSONObject

    fun send(context: Context, blDevices: List<BLDevice>): Boolean {
        val url = buildUrl(SdkPreferences.getInstance().getWebServiceEndpoint(context))
        return WebService.sendJson(context, url, buildJson(context, blDevices), false, IoScopeHolder.getScope())
    }
}
