package app.dbtasks

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defaults read the device once at construction: a null name becomes "Android" and a null address
 * "MacAddress". Reading name, address and class needs Bluetooth permission, hence the suppression.
 */
@SuppressLint("MissingPermission")
@Parcelize
data class BLDevice @JvmOverloads constructor(
    val device: BluetoothDevice,
    val name: String = device.name ?: "Android",
    val type: String = getDeviceTypeName(device.type),
    val macAddress: String = device.address ?: "MacAddress",
    val minor: String = BluetoothClassMapper.toDeviceMinorClass(device.bluetoothClass?.deviceClass ?: BluetoothClass.Device.Major.UNCATEGORIZED),
    val major: String = BluetoothClassMapper.toDeviceMajorClass(device.bluetoothClass?.majorDeviceClass ?: BluetoothClass.Device.Major.UNCATEGORIZED),
    val rssi:Int=0
) : Parcelable
