package app.dbtasks

import android.content.Context

class ScannedDevicesPayload(
    context: Context,
    blDevices: List<BLDevice>,
) : DevicesPayload(context, blDevices) {
    /**
     * Names the command this payload reports the scanned device list under.
     */
    override fun getCommand(): String = "scanned_devices"
}
