package app.dbtasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A seen Bluetooth device as the binder hands it out: BLDevice's fields without the device.
 */
@Parcelize
data class BeaconDevice(
    val name: String,
    val type: String,
    val macAddress: String,
    val minor: String,
    val major: String,
    val rssi: Int
) : Parcelable
