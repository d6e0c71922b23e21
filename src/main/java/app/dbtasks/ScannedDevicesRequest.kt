package app.dbtasks

import android.content.Context
import org.json.JSONObject

object ScannedDevicesRequest : DeviceReporter() {
    /**
     * The path is appended directly, so mainUrl must end with a slash.
     */
    override fun buildUrl(mainUrl: String): String = "$mainUrl${"w/device/scanned_devices"}"

    override fun buildJson(context: Context, blDevices: List<BLDevice>): JSONObject =
        ScannedDevicesPayload(context, blDevices).json
}
