package net.torrerio.sdk

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import java.util.UUID

/** Device helpers shared across the SDK. */
object Utils {
    private const val PREFS = "TORRERIO_SDK"
    private const val KEY_DEVICE_ID = "device_id"

    /** The lowest API level the SDK's own database and fence work run on. */
    @JvmField
    val k = 21

    /** Log verbosity; 0 logs nothing. */
    @JvmField
    var logLevel = 0

    @Volatile
    private var deviceId: String? = null

    /** This install's id, created once and kept in the SDK's preferences. */
    @JvmStatic
    fun loadDeviceId(context: Context): String {
        deviceId?.let { return it }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val id = prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
        deviceId = id
        return id
    }

    /** The id loaded by [loadDeviceId]; empty until then. */
    @JvmStatic
    fun getDeviceId(): String = deviceId ?: ""

    @JvmStatic
    fun getBatteryLevel(context: Context): Int {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }
}
