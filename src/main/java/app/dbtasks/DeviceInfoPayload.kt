package app.dbtasks

import android.content.Context
import android.os.Build
import net.torrerio.sdk.TelemetryPayload
import org.json.JSONObject

class DeviceInfoPayload(context: Context) : TelemetryPayload(context) {

    /**
     * These keys go into the json the base class builds and override any same-named keys it set.
     */
    init {
        payload.put("deviceModel", Build.MODEL)
        payload.put("osName", "Android")
        // Example: release 13 on SDK 33 gives "13 (API ver 33)".
        payload.put("osVersion", "${Build.VERSION.RELEASE} (API ver ${Build.VERSION.SDK_INT})")
    }

    override fun getCommand(): String {
        return "ip_activity"
    }

    fun getJson(): JSONObject {
        return payload
    }
}
