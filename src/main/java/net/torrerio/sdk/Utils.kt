/*
 * Reads device, battery, memory, storage, telephony, connectivity and service state for the SDK
 * straight from Android system services at call time. The install id is the one piece of shared
 * state. loadDeviceId fills a volatile cache from the SDK's private preferences, creating and
 * saving a random UUID on first run, and getDeviceId only reads that cache. Debug logging through
 * the dbg extension is gated by logLevel.
 */
package net.torrerio.sdk

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.Process
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.UUID

/** Device helpers shared across the SDK. */
object Utils {
    /**
     * Name of the private preferences file that holds the install id.
     */
    private const val PREFS = "TORRERIO_SDK"
    private const val KEY_DEVICE_ID = "device_id"
    /**
     * Matched against the class names of running services; if it differs from the service's real
     * class name, both isServiceRunning checks return false.
     */
    private const val SERVICE_CLASS = "net.torrerio.sdk.TorrerioService"

    /** The lowest API level the SDK's own database and fence work run on. */
    @JvmField
    val minApiLevel = Build.VERSION_CODES.LOLLIPOP

    /** Log verbosity; 0 logs nothing. */
    @JvmField
    var logLevel = 0

    /**
     * Volatile so an id cached by loadDeviceId on one thread is seen by getDeviceId on other
     * threads.
     */
    @Volatile
    private var deviceId: String? = null

    /** This install's id, created once and kept in the SDK's preferences. */
    @JvmStatic
    fun loadDeviceId(context: Context): String {
        // After the first call no preferences are read.
        deviceId?.let { return it }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A stored id wins; only when none exists is a random UUID created and saved with apply,
        // which writes in the background.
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
        // A null receiver reads the sticky battery broadcast without registering anything; no
        // sticky intent gives -1.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // A missing level or a scale of zero or less gives -1; otherwise integer percent, e.g.
        // level 45 of scale 50 gives 45 * 100 / 50 = 90.
        return if (level < 0 || scale <= 0) -1 else level * 100 / scale
    }

    @JvmStatic
    fun getTotalMemory(context: Context): Long = memoryInfo(context).totalMem

    @JvmStatic
    fun getAvailableMemory(context: Context): Long = memoryInfo(context).availMem

    /**
     * Fills a fresh MemoryInfo on each call, so total and available memory come from separate
     * snapshots.
     */
    private fun memoryInfo(context: Context) = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    @JvmStatic
    fun getExternalStorageTotal(): Long = StatFs(Environment.getExternalStorageDirectory().path).totalBytes

    /**
     * Nullable cast, so a missing telephony service makes the country and roaming getters fall
     * back to empty or false.
     */
    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    @JvmStatic
    fun getSimCountryIso(context: Context): String = telephony(context)?.simCountryIso ?: ""

    @JvmStatic
    fun getIsoCountryCode(context: Context): String = getSimCountryIso(context)

    @JvmStatic
    fun getNetworkCountryIso(context: Context): String = telephony(context)?.networkCountryIso ?: ""

    @JvmStatic
    fun getGeoCountryCode(context: Context): String = getNetworkCountryIso(context)

    /** The device is roaming on its current mobile network. */
    @JvmStatic
    fun isNetworkRoaming(context: Context): Boolean = telephony(context)?.isNetworkRoaming ?: false

    /** The user restricted this app's background work (API 28+). */
    @JvmStatic
    fun isBackgroundRestricted(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted

    private fun connectivity(context: Context) = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * True when there is no active network or it is not connected.
     */
    @JvmStatic
    fun isNetworkUnavailable(context: Context): Boolean = connectivity(context).activeNetworkInfo?.isConnected != true

    /** The user's data saver blocks this app's background data (API 24+). */
    @JvmStatic
    fun isDataUploadDisabled(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
        connectivity(context).restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED

    /**
     * isInteractive reports whether the device is ready for user interaction, which is what counts
     * as the screen being on here.
     */
    @JvmStatic
    fun isScreenOn(context: Context): Boolean = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    /**
     * Keeps every running service visible to this app whose class matches SERVICE_CLASS, whatever
     * its package; callers then filter by package or test for any.
     */
    @Suppress("DEPRECATION")
    private fun runningServices(context: Context) =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Int.MAX_VALUE)
            .filter { it.service.className == SERVICE_CLASS }

    /** TorrerioService runs in this app. */
    @JvmStatic
    fun isServiceRunning(context: Context): Boolean = runningServices(context).any { it.service.packageName == context.packageName }

    /** TorrerioService runs in any app that embeds the SDK. */
    @JvmStatic
    fun isServiceRunningAnyPackage(context: Context): Boolean = runningServices(context).isNotEmpty()

    /**
     * True if the system WebView or Chrome is installed and enabled; a package that is not
     * installed counts as disabled.
     */
    @JvmStatic
    fun isWebViewOrChromeEnabled(context: Context): Boolean = listOf("com.google.android.webview", "com.android.chrome").any {
        try {
            context.packageManager.getApplicationInfo(it, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** The [ServiceStatus] ordinal from the stored disabled flag. */
    @JvmStatic
    fun getServiceStatus(context: Context): Int =
        (if (SdkPreferences.getInstance().isServiceDisabled(context)) ServiceStatus.DISABLED else ServiceStatus.RUNNING).ordinal

    /** The active network's ConnectivityManager type, -1 when offline. */
    @JvmStatic
    fun getConnectionStatus(context: Context): Int = connectivity(context).activeNetworkInfo?.takeIf { it.isConnected }?.type ?: -1

    /**
     * Gives manufacturer, model, Android release and API level in one line.
     */
    @JvmStatic
    fun getDeviceInfo(context: Context): String =
        "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /**
     * The active NetworkInfo's own toString, or none when there is no active network.
     */
    @JvmStatic
    fun getNetworkInfo(context: Context): String = connectivity(context).activeNetworkInfo?.toString() ?: "none"

    @JvmStatic
    fun getAppInfo(context: Context): String =
        context.packageName + " " + context.packageManager.getPackageInfo(context.packageName, 0).versionName

    /** The sender's uid, put on the SDK's own broadcasts. */
    @JvmStatic
    fun getPermissionId(context: Context): Int = Process.myUid()

    /**
     * The message lambda runs only when logLevel is above 0; the receiver string is the log tag,
     * as in TAG.dbg { ... }.
     */
    fun String.dbg(message: () -> String) {
        if (logLevel > 0) Log.d(this, message())
    }
}
