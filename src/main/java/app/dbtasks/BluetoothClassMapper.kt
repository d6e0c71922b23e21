package app.dbtasks

import android.bluetooth.BluetoothClass

/**
 * Names of the Bluetooth class constants, as BluetoothClass.Device and BluetoothClass.Device.Major
 * declare them.
 */
object BluetoothClassMapper {

    fun toDeviceMinorClass(deviceClass: Int): String = nameOf(BluetoothClass.Device::class.java, deviceClass)

    fun toDeviceMajorClass(majorClass: Int): String = nameOf(BluetoothClass.Device.Major::class.java, majorClass)

    private fun nameOf(constants: Class<*>, value: Int): String =
        constants.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == value }?.name ?: "UNKNOWN"
}
