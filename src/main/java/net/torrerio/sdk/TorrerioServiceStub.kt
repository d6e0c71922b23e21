/*
 * Answers Binder transactions for the ITorrerioService interface by dispatching on the transaction
 * code. Each numbered case reads any argument from data and gathers a value from the hosting
 * service, shared static state, RemoteSettings, preferences or the database. It then writes
 * writeNoException followed by the result into reply. Cases that need the running service cast
 * this to TorrerioService.LocalBinder, so the concrete subclass must be that binder. Codes 36 to
 * 42 and 54 change settings that other codes later read back, such as the intervals behind the
 * countdowns of codes 31 to 34.
 */
package net.torrerio.sdk

import android.content.Context
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Process
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import app.dbtasks.BeaconDevice
import app.dbtasks.BleManagerHolder
import app.dbtasks.IoScopeHolder
import app.dbtasks.TorrerioDbHolder
import java.util.Locale

/**
 * Binder stub for ITorrerioService — inner transactions (1..59).
 */
abstract class TorrerioServiceStub : Binder(), IInterface {

    /**
     * Registering the descriptor lets queryLocalInterface hand this object to callers in the same
     * process, so they can skip parceling; the string must stay identical to DESCRIPTOR in
     * onTransact for both sides to agree.
     */
    init {
        attachInterface(this, "net.torrerio.sdk.ITorrerioService")
    }

    /**
     * The stub is its own binder, so the object handed to clients and the one receiving
     * transactions are the same instance.
     */
    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Shadowing with a non-null copy lets every branch write without safe calls; a null reply
        // throws NullPointerException here before any case runs.
        @Suppress("NAME_SHADOWING")
        val reply = reply!!
        @Suppress("LocalVariableName")
        val DESCRIPTOR = "net.torrerio.sdk.ITorrerioService"
        // Only user-defined codes carry the interface token, so the check is limited to that
        // range; INTERFACE_TRANSACTION lies outside it and is answered without reading data. A
        // token naming another descriptor makes enforceInterface throw SecurityException, so no
        // case runs for it.
        if (code in IBinder.FIRST_CALL_TRANSACTION..IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR)
        }
        // Every handled case returns true to tell the Binder framework the code was consumed; only
        // the else branch defers to Binder.onTransact, which returns false for codes it does not
        // know.
        when (code) {
            // Answers a descriptor query with the interface name, letting a caller check which
            // interface this binder implements.
            IBinder.INTERFACE_TRANSACTION -> {
                reply.writeString(DESCRIPTOR)
                return true
            }
            // Each case writes writeNoException before its result, matching a client proxy that
            // calls readException first and then reads the value in the same order.
            1 -> {
                val result = CellSignalMonitor.buildSnapshot()
                reply.writeNoException()
                // Parcelable results in cases 1, 4 and 6 all go through ParcelWriter with the same
                // flag argument.
                ParcelWriter.writeParcelable(reply, result, 1)
                return true
            }
            2 -> {
                // Utils derives the status from the application context rather than from fields
                // held on the service.
                val result = Utils.getServiceStatus((this as TorrerioService.LocalBinder).service.applicationContext)
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            3 -> {
                // Booleans travel as ints, 1 for true and 0 for false; every boolean query below
                // uses the same encoding.
                val result = if ((this as TorrerioService.LocalBinder).service.isMobileDataEnabled()) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            4 -> {
                // Built from StateHolder's shared state, so no service cast is needed for this
                // snapshot.
                val result = StateHolder.buildSnapshot()
                reply.writeNoException()
                ParcelWriter.writeParcelable(reply, result, 1)
                return true
            }
            5 -> {
                // The process id of the process hosting this binder, sent as a decimal string,
                // tells a client which process answers its calls.
                val result = Process.myPid().toString()
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            6 -> {
                val result = (this as TorrerioService.LocalBinder).service.deviceProfile
                reply.writeNoException()
                ParcelWriter.writeParcelable(reply, result, 1)
                return true
            }
            7 -> {
                // Priority here and the license key in code 8 come from the SdkPreferences
                // singleton, read against the service's application context.
                val result = SdkPreferences.getInstance().getMyPriority((this as TorrerioService.LocalBinder).service.applicationContext)
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            8 -> {
                val result = SdkPreferences.getInstance().getLicenseKey((this as TorrerioService.LocalBinder).service.applicationContext)
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            9 -> {
                // Here the flag comes from the binder itself, not from the service it wraps.
                val result = if ((this as TorrerioService.LocalBinder).isActive()) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            10 -> {
                // The keys are copied into an ArrayList because writeStringList takes a List; an
                // empty map yields an empty list.
                val result = ArrayList(TorrerioService.licenseKeys.keys)
                reply.writeNoException()
                reply.writeStringList(result)
                return true
            }
            11 -> {
                val result = "6.0.5"
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            12 -> {
                val result = (this as TorrerioService.LocalBinder).let { b -> Utils.getConnectionStatus(b.service.applicationContext) }
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            13 -> {
                val result = Utils.getDeviceInfo((this as TorrerioService.LocalBinder).service.applicationContext)
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            14 -> {
                val result = Utils.getNetworkInfo((this as TorrerioService.LocalBinder).service.applicationContext)
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            15 -> {
                // Read from NetworkStateHolder's shared field, so the answer reflects the last
                // update made elsewhere, not a fresh query.
                val result = if (NetworkStateHolder.connected) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            16 -> {
                // Locale.US keeps the digits ASCII whatever the device locale; a cached type of 13
                // gives a string starting "13(", then the enum constant's name and a closing
                // parenthesis.
                val result = String.format(
                    Locale.US,
                    "%d(%s)",
                    NetworkStateHolder.lastNetworkTypeCache,
                    WifiChannels.getNetworkType().name
                )
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            17 -> {
                val result = if ((this as TorrerioService.LocalBinder).service.registered) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            18 -> {
                val result = if ((this as TorrerioService.LocalBinder).service.monitoringEnabled) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            19 -> {
                // Codes 19, 20 and 22 read static fields on TorrerioService, so they answer
                // without casting to the binder.
                val result = if (TorrerioService.locationRequestPending) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            20 -> {
                val result = if (TorrerioService.screenOn) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            21 -> {
                // Only a flag value of exactly 1 reports 1; any other value read for
                // StateHolder.sdkBuild, negatives included, reports 0.
                val result = if (TorrerioService.readStateFlag((this as TorrerioService.LocalBinder).service, StateHolder.sdkBuild) == 1) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            22 -> {
                val result = if (TorrerioService.debugMode) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            23 -> {
                // True once the service has recorded a sync; the flag lives on the service
                // instance, not in preferences.
                val result = if ((this as TorrerioService.LocalBinder).service.hasSynced) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            24 -> {
                // Codes 24 to 28 each return one component of the shared locationInfo as a double,
                // so a client needs five transactions for a full fix, and the values can come from
                // different updates if locationInfo changes between them.
                val result = TorrerioService.locationInfo.getLatitude()
                reply.writeNoException()
                reply.writeDouble(result)
                return true
            }
            25 -> {
                val result = TorrerioService.locationInfo.getLongitude()
                reply.writeNoException()
                reply.writeDouble(result)
                return true
            }
            26 -> {
                val result = TorrerioService.locationInfo.getAltitude()
                reply.writeNoException()
                reply.writeDouble(result)
                return true
            }
            27 -> {
                val result = TorrerioService.locationInfo.getSpeed()
                reply.writeNoException()
                reply.writeDouble(result)
                return true
            }
            28 -> {
                val result = TorrerioService.locationInfo.getAccuracy()
                reply.writeNoException()
                reply.writeDouble(result)
                return true
            }
            29 -> {
                val result = (this as TorrerioService.LocalBinder).let { b ->
                    val context = b.service.applicationContext
                    try {
                        // The database holder is fetched or created on demand with the shared IO
                        // scope, and the summed duration is returned as a long.
                        val dbHolder = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
                        dbHolder.sumActiveSessionDuration()
                    } catch (e: Exception) {
                        e.toString()
                        -1L
                    }
                }
                reply.writeNoException()
                reply.writeLong(result)
                return true
            }
            30 -> {
                // Milliseconds until retryAt: a retry set 5000 ms ahead gives 5000, and one
                // already passed gives a negative number.
                val result = (this as TorrerioService.LocalBinder).service.retryAt - System.currentTimeMillis()
                reply.writeNoException()
                reply.writeLong(result)
                return true
            }
            31 -> {
                // Codes 31 to 34 each return a setting's interval minus the time since a recorded
                // timestamp. If the interval is in milliseconds, 60000 with a timestamp 15000 ms
                // old gives 45000; once the interval has elapsed the result turns negative.
                val result = (this as TorrerioService.LocalBinder).let { b -> RemoteSettings.getInstance().settingsDownloaderDuration - (System.currentTimeMillis() - b.service.lastLocationTime) }
                reply.writeNoException()
                reply.writeLong(result)
                return true
            }
            32 -> {
                val result = (this as TorrerioService.LocalBinder).let { b -> RemoteSettings.getInstance().ruleDownloaderDuration - (System.currentTimeMillis() - b.service.lastRegistrationTime) }
                reply.writeNoException()
                reply.writeLong(result)
                return true
            }
            33 -> {
                val result = (this as TorrerioService.LocalBinder).let { b -> RemoteSettings.getInstance().aggregationInterval - (System.currentTimeMillis() - b.service.lastCheckTime) }
                reply.writeNoException()
                reply.writeLong(result)
                return true
            }
            34 -> {
                val result = (this as TorrerioService.LocalBinder).let { b -> RemoteSettings.getInstance().connAnalysisUploadInterval - (System.currentTimeMillis() - b.service.lastUploadTime) }
                reply.writeNoException()
                reply.writeLong(result)
                return true
            }
            35 -> {
                // Codes 35 and 36 read and write the same flag, so a write through 36 shows up in
                // 35 and in the map of code 47.
                val result = if (RemoteSettings.getInstance().locationDetectionEnabled) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            36 -> {
                // Any non-zero int sets the flag, so 2 or -1 enable it just as 1 does.
                RemoteSettings.getInstance().locationDetectionEnabled = data.readInt() != 0
                reply.writeNoException()
                return true
            }
            37 -> {
                val result = if (RemoteSettings.getInstance().geofenceEnabled) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            38 -> {
                // Same encoding as code 36; the geofence flag is read back by code 37 and by the
                // map of code 47.
                RemoteSettings.getInstance().geofenceEnabled = data.readInt() != 0
                reply.writeNoException()
                return true
            }
            39 -> {
                // Codes 39 to 42 store the int argument as received; the new values feed the
                // countdowns of codes 33, 34, 31 and 32 in that order, and the map of code 47.
                RemoteSettings.getInstance().aggregationInterval = data.readInt()
                reply.writeNoException()
                return true
            }
            40 -> {
                RemoteSettings.getInstance().connAnalysisUploadInterval = data.readInt()
                reply.writeNoException()
                return true
            }
            41 -> {
                RemoteSettings.getInstance().settingsDownloaderDuration = data.readInt()
                reply.writeNoException()
                return true
            }
            42 -> {
                RemoteSettings.getInstance().ruleDownloaderDuration = data.readInt()
                reply.writeNoException()
                return true
            }
            43 -> {
                // Read from the default shared preferences; a missing key gives null, which
                // writeString passes on as a null string.
                val result = (this as TorrerioService.LocalBinder).let { b -> PreferenceManager.getDefaultSharedPreferences(b.service.applicationContext).getString("gcm_sender_id", null) }
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            44 -> {
                // Read from the private TORRERIO_SDK preferences file; a missing key yields an
                // empty string, not null as in code 43.
                val result = (this as TorrerioService.LocalBinder).let { b -> b.service.applicationContext.getSharedPreferences("TORRERIO_SDK", Context.MODE_PRIVATE).getString("web_service_endpoint", "") }
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            45 -> {
                // The argument is a TelephonyManager network type constant, read from data before
                // the reply is built.
                val networkType = data.readInt()
                // Known types map to labels padded to five characters, so NETWORK_TYPE_LTE gives
                // "LTE  " with two trailing spaces; any other value, such as NETWORK_TYPE_UNKNOWN,
                // falls to the three-character "n/a".
                val result = when (networkType) {
                    TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS "
                    TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE "
                    TelephonyManager.NETWORK_TYPE_UMTS -> "UMTS "
                    TelephonyManager.NETWORK_TYPE_CDMA -> "CDMA "
                    TelephonyManager.NETWORK_TYPE_EVDO_0 -> "EVDO0"
                    TelephonyManager.NETWORK_TYPE_EVDO_A -> "EVDOA"
                    TelephonyManager.NETWORK_TYPE_1xRTT -> "1xRTT"
                    TelephonyManager.NETWORK_TYPE_HSDPA -> "HSDPA"
                    TelephonyManager.NETWORK_TYPE_HSUPA -> "HSUPA"
                    TelephonyManager.NETWORK_TYPE_HSPA -> "HSPA "
                    TelephonyManager.NETWORK_TYPE_IDEN -> "iDen "
                    TelephonyManager.NETWORK_TYPE_EVDO_B -> "EVDOB"
                    TelephonyManager.NETWORK_TYPE_LTE -> "LTE  "
                    TelephonyManager.NETWORK_TYPE_EHRPD -> "eHRPD"
                    TelephonyManager.NETWORK_TYPE_HSPAP -> "HSPA+"
                    else -> "n/a"
                }
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            46 -> {
                val result = Utils.getAppInfo((this as TorrerioService.LocalBinder).service.applicationContext)
                reply.writeNoException()
                reply.writeString(result)
                return true
            }
            47 -> {
                // Builds a fresh map of RemoteSettings values keyed by setting names, each
                // converted with toString, so booleans arrive as "true" or "false" and numbers as
                // decimal text. getInstance is called for each entry, so values are read field by
                // field rather than at one instant.
                val result = HashMap<String, String>().apply {
                    put("AND_SAVE_COLLECT_DATA", RemoteSettings.getInstance().saveCollectData.toString())
                    put("AND_AGGREGATION_ENABLED", RemoteSettings.getInstance().aggregationEnabled.toString())
                    put("AND_AGGREGATION_ENABLED_MOBILE", RemoteSettings.getInstance().aggregationEnabledMobile.toString())
                    put("AND_AGGREGATION_ENABLED_WIFI", RemoteSettings.getInstance().aggregationEnabledWifi.toString())
                    put("AND_AGGREGATION_ENABLED_ROAMING", RemoteSettings.getInstance().aggregationEnabledRoaming.toString())
                    put("AND_ANALYSIS_UPLOAD_ENABLED", RemoteSettings.getInstance().analysisUploadEnabled.toString())
                    put("AND_ANALYSIS_UPLOAD_ENABLED_MOBILE", RemoteSettings.getInstance().analysisUploadEnabledMobile.toString())
                    put("AND_ANALYSIS_UPLOAD_ENABLED_WIFI", RemoteSettings.getInstance().analysisUploadEnabledWifi.toString())
                    put("AND_ANALYSIS_UPLOAD_ENABLED_ROAMING", RemoteSettings.getInstance().analysisUploadEnabledRoaming.toString())
                    put("AND_CHECK_WIFI_JOIN", RemoteSettings.getInstance().checkWifiJoin.toString())
                    put("AND_INDOOR_DETECT_ENABLED", RemoteSettings.getInstance().indoorDetectEnabled.toString())
                    put("AND_IN_APP_HISTOGRAM_ENABLED", RemoteSettings.getInstance().inAppHistogramEnabled.toString())
                    put("AND_GEOFENCE_ENABLED", RemoteSettings.getInstance().geofenceEnabled.toString())
                    put("AND_LOCATION_DETECTION_ENABLED", RemoteSettings.getInstance().locationDetectionEnabled.toString())
                    put("AND_LOCATION_REVERSE_GEO_ENABLED", RemoteSettings.getInstance().locationReverseGeoEnabled.toString())
                    put("AND_LOCATION_ALTITUDE_SPEED_ENABLED", RemoteSettings.getInstance().locationAltitudeSpeedEnabled.toString())
                    put("AND_PROCESS_DATA_CON_READ_ENABLED", RemoteSettings.getInstance().processDataConReadEnabled.toString())
                    put("AND_PROCESS_RES_USAGE_ENABLED", RemoteSettings.getInstance().processResUsageEnabled.toString())
                    put("AND_READ_PRIVATE_DEVICE_DATA", RemoteSettings.getInstance().readPrivateDeviceData.toString())
                    put("AND_WIFI_NEIGH_LIST_ENABLED", RemoteSettings.getInstance().wifiNeighListEnabled.toString())
                    put("AND_WIFI_NEIGH_SERVICE_ENABLED", RemoteSettings.getInstance().wifiNeighServiceEnabled.toString())
                    put("AND_WIFI_NEIGH_SERVICE_SIZE", RemoteSettings.getInstance().wifiNeighServiceSize.toString())
                    put("AND_FEATURE_WIFI_AP_STATE_ENABLED", RemoteSettings.getInstance().wifiApStateEnabled.toString())
                    put("AND_FEATURE_WIFI_STATE_ENABLED", RemoteSettings.getInstance().wifiStateEnabled.toString())
                    put("AND_FEATURE_BLUETOOTH_STATE_ENABLED", RemoteSettings.getInstance().bluetoothStateEnabled.toString())
                    put("AND_FEATURE_BLUETOOTH_CONNECTED", RemoteSettings.getInstance().bluetoothConnected.toString())
                    put("AND_FEATURE_RINGER_MODE_ENABLED", RemoteSettings.getInstance().ringerModeEnabled.toString())
                    put("AND_FEATURE_AIRPLANE_MODE_ENABLED", RemoteSettings.getInstance().airplaneModeEnabled.toString())
                    put("AND_FEATURE_LOCATION_GPS_ENABLED", RemoteSettings.getInstance().locationGpsEnabled.toString())
                    put("AND_FEATURE_HEADPHONE_PLUG_ENABLED", RemoteSettings.getInstance().headphonePlugEnabled.toString())
                    put("AND_FEATURE_DEVICE_STORAGE_LOW", RemoteSettings.getInstance().deviceStorageLow.toString())
                    put("AND_OFFLINE_SYSTEM_ENABLED", RemoteSettings.getInstance().offlineSystemEnabled.toString())
                    put("AND_AWARENESS_ENABLED", RemoteSettings.getInstance().awarenessEnabled.toString())
                    put("AND_FCM_UPSTREAM_ENABLED", RemoteSettings.getInstance().gcmUpstreamEnabled.toString())
                    put("AND_MEMORY_STORAGE_INFO_ENABLED", RemoteSettings.getInstance().memoryStorageInfoEnabled.toString())
                    put("IS_EVENT_RULE_LIST_ENABLED", RemoteSettings.getInstance().eventRuleListEnabled.toString())
                    put("IS_MOBILE_UPLOAD_ENABLED", RemoteSettings.getInstance().mobileDataTransferEnabled.toString())
                    put("AND_WIFI_AREA_SIGNAL_THRESHOLD", RemoteSettings.getInstance().wifiSignalStrengthWindow.toString())
                    put("AND_CLEAR_NOTIFIED_WIFI_DURATION", RemoteSettings.getInstance().clearNotifiedWifiDuration.toString())
                    put("AND_CLEAR_NOTIFIED_WIFI_APP_DURATION", RemoteSettings.getInstance().clearNotifiedWifiAppDuration.toString())
                    put("AND_CLEAR_NOTIFIED_ROAMING_DURATION", RemoteSettings.getInstance().clearNotifiedRoamingDuration.toString())
                    put("AND_CHECK_MASTER_INSTANCE_ALIVE", RemoteSettings.getInstance().checkMasterInstanceAlive.toString())
                    put("AND_MAX_CPU_WAIT_THR", RemoteSettings.getInstance().cpuWaitThreshold.toString())
                    put("AND_REGISTER_RETRY_INTERVAL", RemoteSettings.getInstance().registerRetryInterval.toString())
                    put("AND_SETTINGS_DOWNLOADER_DURATION", RemoteSettings.getInstance().settingsDownloaderDuration.toString())
                    put("AND_SIGNAL_STRENGTH_UPDATE_THRESHOLD", RemoteSettings.getInstance().signalStrengthUpdateThreshold.toString())
                    put("AND_WIFI_JOIN_APP_LIST_THRESHOLD", RemoteSettings.getInstance().wifiJoinAppListThreshold.toString())
                    put("DATA_COLLECT_DURATION", RemoteSettings.getInstance().connAnalysisInterval.toString())
                    put("DATA_UPLOADER_DURATION", RemoteSettings.getInstance().connAnalysisUploadInterval.toString())
                    put("DATA_AGGREGATION_DURATION", RemoteSettings.getInstance().aggregationInterval.toString())
                    put("AND_APP_UPLOADER_DURATION", RemoteSettings.getInstance().appUploaderDuration.toString())
                    put("AND_APP_UPLOADER_ENABLED", RemoteSettings.getInstance().appUploaderEnabled.toString())
                    put("MAX_GLOBAL_DATA_CONSUMPTION", RemoteSettings.getInstance().dataConsumptionLimit.toString())
                    put("PROCESS_RESOURCE_READ_THRESHOLD", RemoteSettings.getInstance().resourceRead.toString())
                    put("RULE_DOWNLOADER_DURATION", RemoteSettings.getInstance().ruleDownloaderDuration.toString())
                    put("AND_DOWNLOAD_TEST_MAX_LIMIT", RemoteSettings.getInstance().downloadTestMaxLimit.toString())
                    put("AND_UPLOAD_TEST_MAX_LIMIT", RemoteSettings.getInstance().uploadTestSize.toString())
                    put("AND_DATA_UPLOAD_ENDPOINT", RemoteSettings.getInstance().dataUploadEndpoint.toString())
                }
                reply.writeNoException()
                // A HashMap keeps no order, so a client reading the map back must look entries up
                // by key.
                reply.writeMap(result)
                return true
            }
            48 -> {
                // Typed lists here and in codes 49, 50, 55 and 59 require Parcelable elements;
                // writeTypedList writes -1 for a null list and the element count otherwise.
                val result = RulesManager.getInstance().getAllRules()
                reply.writeNoException()
                reply.writeTypedList(result)
                return true
            }
            49 -> {
                // Codes 49 to 54 all act on the service's syncManager; 51 and 52 change its items
                // and reply with no value, while 53 reports 1 when nothing is left.
                val result = (this as TorrerioService.LocalBinder).service.syncManager.getPendingItems()
                reply.writeNoException()
                reply.writeTypedList(result)
                return true
            }
            50 -> {
                val result = (this as TorrerioService.LocalBinder).service.syncManager.getFailedItems()
                reply.writeNoException()
                reply.writeTypedList(result)
                return true
            }
            51 -> {
                (this as TorrerioService.LocalBinder).service.syncManager.flushItems()
                reply.writeNoException()
                return true
            }
            52 -> {
                (this as TorrerioService.LocalBinder).service.syncManager.clearItems()
                reply.writeNoException()
                return true
            }
            53 -> {
                val result = if ((this as TorrerioService.LocalBinder).service.syncManager.isEmpty()) 1 else 0
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            54 -> {
                (this as TorrerioService.LocalBinder).service.syncManager.setEnabled(data.readInt() != 0)
                reply.writeNoException()
                return true
            }
            55 -> {
                // The int argument is read before the database call and passed straight to
                // getWebServices.
                val param = data.readInt()
                val context = (this as TorrerioService.LocalBinder).service.applicationContext
                val result = TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope()).getWebServices(param)
                reply.writeNoException()
                reply.writeTypedList(result)
                return true
            }
            56 -> {
                // A failure while reading registrationCode is reported as 0 instead of crossing
                // the binder as an exception.
                val result = try { TorrerioService.registrationCode } catch (ex: Exception) { 0 }
                reply.writeNoException()
                reply.writeInt(result)
                return true
            }
            57 -> {
                // Codes 57 and 58 reply with an empty list when no BLE manager exists, so a client
                // cannot tell a missing manager from one with no entries.
                val manager = BleManagerHolder.getInstance()
                val result = if (manager == null) ArrayList<String>() else manager.getKeys()
                reply.writeNoException()
                reply.writeStringList(result)
                return true
            }
            58 -> {
                val manager = BleManagerHolder.getInstance()
                val result = if (manager == null) ArrayList<String>() else manager.getIds()
                reply.writeNoException()
                reply.writeStringList(result)
                return true
            }
            59 -> {
                // Each record from the service's bleManager is copied field by field into a new
                // BeaconDevice so the written list holds Parcelable elements; an empty record list
                // yields an empty typed list.
                val result = (this as TorrerioService.LocalBinder).let { b ->
                    val devices = ArrayList<BeaconDevice>()
                    for (beacon in b.service.bleManager.getRecords()) {
                        devices.add(BeaconDevice(beacon.name, beacon.type, beacon.macAddress, beacon.minor, beacon.major, beacon.rssi))
                    }
                    devices
                }
                reply.writeNoException()
                reply.writeTypedList(result)
                return true
            }
            else -> return super.onTransact(code, data, reply, flags)
        }
    }

}
