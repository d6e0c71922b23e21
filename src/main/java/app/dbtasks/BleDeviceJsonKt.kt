/*
 * Converts a BLDevice into a six-key JSONObject and maps Android Bluetooth device type constants
 * to readable names.
 */
package app.dbtasks

import android.bluetooth.BluetoothDevice
import org.json.JSONObject

fun BLDevice.toJson(): JSONObject =
    JSONObject().apply {
        put("name", name)
        put("type", type)
        put("macAddress", macAddress)
        put("minor", minor)
        put("major", major)
        put("rssi", rssi)
    }

/**
 * Any value other than the three known constants yields "DEVICE_TYPE_UNKNOWN".
 */
fun getDeviceTypeName(type: Int): String =
    when (type) {
        BluetoothDevice.DEVICE_TYPE_CLASSIC -> "CLASSIC"
        BluetoothDevice.DEVICE_TYPE_LE -> "LE"
        BluetoothDevice.DEVICE_TYPE_DUAL -> "DUAL"
        else -> "DEVICE_TYPE_UNKNOWN"
    }
