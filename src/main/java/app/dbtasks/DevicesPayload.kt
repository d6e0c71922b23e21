package app.dbtasks

import android.content.Context
import net.torrerio.sdk.TelemetryPayload
import org.json.JSONArray
import org.json.JSONObject

/**
 * The device report with the given Bluetooth devices added as an array.
 */
abstract class DevicesPayload(context: Context, blDevices: List<BLDevice>) : TelemetryPayload(context) {

    val json: JSONObject
        get() = payload

    init {
        val devices = JSONArray()
        for (device in blDevices) devices.put(device.toJson())
        payload.put("devices", devices)
    }
}
