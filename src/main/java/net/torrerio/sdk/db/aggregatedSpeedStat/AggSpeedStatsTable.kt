/*
 * Defines the Room row for one aggregated speed-statistics record in the AGGREGATED_SPEED_STAT
 * table. A caller creates an instance, which starts with default values, then calls copyFrom with
 * a StatsRecord to fill most columns and gets the same instance back, ready to insert. Columns
 * that copyFrom never assigns keep their defaults: the identity and send-status fields, the
 * external IP, both string and byte forms of the scan result, the string form of sigInfo, and the
 * GSM, CDMA and EVDO signal values.
 */
package net.torrerio.sdk.db.aggregatedSpeedStat

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import net.torrerio.sdk.StatsRecord
import net.torrerio.sdk.Utils

/**
 * The table and column names come from the annotations, not the Kotlin property names, so renaming
 * a property leaves the schema unchanged, while changing a name string changes the stored schema.
 */
@Entity(tableName = "AGGREGATED_SPEED_STAT")
class AggSpeedStatsTable {
    /**
     * Because the column is autoGenerate, leaving the id at 0 tells Room to assign a new key on
     * insert; a nonzero id is used as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID") var id: Long = 0
    /**
     * Utils.getDeviceId() is evaluated once per instance at construction, and copyFrom never
     * overwrites it.
     */
    @ColumnInfo(name = "DEVICE_ID") var deviceId: String = Utils.getDeviceId()

    /**
     * Both Date columns default to the moment the object is built; copyFrom later replaces them
     * with the record's start and end times.
     */
    @ColumnInfo(name = "START_TIME") var startTime: Date = Date()
    @ColumnInfo(name = "ACTIVE_SESSION_DURATION") var activeSessionDuration: Long = 0
    @ColumnInfo(name = "INSERT_DATE") var insertDate: Date = Date()
    /**
     * copyFrom does not touch this flag, so copying into an existing row keeps its current send
     * status.
     */
    @ColumnInfo(name = "IS_SENT") var isSent: Boolean = false

    @ColumnInfo(name = "RX_SPEED") var rxSpeed: Double = 0.0
    @ColumnInfo(name = "TX_SPEED") var txSpeed: Double = 0.0
    @ColumnInfo(name = "RX_DATA") var rxData: Long = 0
    @ColumnInfo(name = "TX_DATA") var txData: Long = 0
    @ColumnInfo(name = "MEASUREMENT_DURATION") var measurementDuration: Long = 0

    @ColumnInfo(name = "NETWORK_TYPE") var networkType: Int = 0
    @ColumnInfo(name = "LATITUDE") var latitude: Double = 0.0
    @ColumnInfo(name = "LONGITUDE") var longitude: Double = 0.0
    @ColumnInfo(name = "ALTITUDE") var altitude: Double = 0.0
    @ColumnInfo(name = "LOCATION_SPEED") var locationSpeed: Double = 0.0
    @ColumnInfo(name = "LOCATION_ACCURACY") var locationAccuracy: Double = 0.0
    @ColumnInfo(name = "LOCATION_IS_MOCK") var locationIsMock: Int = 0
    @ColumnInfo(name = "SINR") var sinr: Int = 0


    //Wifi details
    @ColumnInfo(name = "SSID") var ssid: String = ""
    @ColumnInfo(name = "BSSID") var bssid: String = ""
    @ColumnInfo(name = "MAC") var mac: String = ""
    @ColumnInfo(name = "WIFI_IP") var wifiIp: String = ""
    @ColumnInfo(name = "EXTIP") var extIp: String = ""
    @ColumnInfo(name = "SIGLEVEL_VALUE") var sigLevelValue: Int = 0
    @ColumnInfo(name = "SPEED") var speed: String = ""
    @ColumnInfo(name = "CHANNEL") var channel: String = ""
    @ColumnInfo(name = "SCANRESULT") var scanResult: String = ""
    /**
     * copyFrom never assigns this column, so it stays an empty array unless something else sets
     * it.
     */
    @ColumnInfo(name = "SCANRESULTCBYTES") var scanResultCBytes: ByteArray = byteArrayOf()

    // mobile specific network details
    @ColumnInfo(name = "IS_GSM") var isGsm: Boolean = false
    @ColumnInfo(name = "PREV_NETWORK_TYPE") var prevNetworkType: Int = 0
    @ColumnInfo(name = "CARRIER") var carrier: String = ""
    @ColumnInfo(name = "COUNTRY_ISO") var countryIso: String = ""
    @ColumnInfo(name = "OPERATOR_CODE") var operatorCode: String = ""
    @ColumnInfo(name = "RSSI") var rssi: Int = 0
    @ColumnInfo(name = "ASU") var asu: Int = 0
    @ColumnInfo(name = "MOBILE_NEIGHBORS") var mobileNeighbors: String = ""
    @ColumnInfo(name = "SERVUMSCID") var servUmscid: String = ""
    @ColumnInfo(name = "LAC") var lac: String = ""
    @ColumnInfo(name = "PSC") var psc: String = ""
    @ColumnInfo(name = "RNC") var rnc: String = ""
    @ColumnInfo(name = "SIGINFO") var sigInfo: String = ""
    /**
     * Filled by copyFrom with the UTF-8 bytes of the record's sigInfo; the string column SIGINFO
     * above is left unchanged.
     */
    @ColumnInfo(name = "SIGINFO_BYTES") var sigInfoBytes: ByteArray = byteArrayOf()
    /**
     * This column and the CDMA and EVDO columns below are not assigned in copyFrom, so rows built
     * only through it store 0 here.
     */
    @ColumnInfo(name = "GSM_SIGNAL_STRENGTH") var gsmSignalStrength: Int = 0
    @ColumnInfo(name = "GSM_BIT_ERROR_RATE") var gsmBitErrorRate: Int = 0
    @ColumnInfo(name = "CDMA_DBM") var cdmaDbm: Int = 0
    @ColumnInfo(name = "CDMA_ECIO") var cdmaEcio: Int = 0
    @ColumnInfo(name = "EVDO_DBM") var evdoDbm: Int = 0
    @ColumnInfo(name = "EVDO_ECIO") var evdoEcio: Int = 0
    @ColumnInfo(name = "EVDO_SNR") var evdoSnr: Int = 0
    @ColumnInfo(name = "LTE_SIGNAL_STRENGTH") var lteSignalStrength: Int = 0
    @ColumnInfo(name = "LTE_RSRP") var lteRsrp: Int = 0
    @ColumnInfo(name = "LTE_RSRQ") var lteRsrq: Int = 0
    @ColumnInfo(name = "LTE_RSSNR") var lteRssnr: Int = 0
    @ColumnInfo(name = "LTE_CQI") var lteCqi: Int = 0
    @ColumnInfo(name = "MOBILE_NETWORK_TYPE") var mobileNetworkType: Int = 0

    // network change event details
    @ColumnInfo(name = "NETWORK_CHANGE_DELTA") var networkChangeDelta: Long = 0
    @ColumnInfo(name = "NETWORK_DISCONN_DUR") var networkDisconnDuration: Long = 0
    @ColumnInfo(name = "NETWORK_CHANGE_STATUS") var networkChangeStatus: Int = 0

    //Network - previous session values
    @ColumnInfo(name = "PREV_BSSID") var prevBssid: String = ""
    @ColumnInfo(name = "PREV_SSID") var prevSsid: String = ""
    @ColumnInfo(name = "PREV_WIFI_SIGLEVEL") var prevWifiSigLevel: Int = 0
    @ColumnInfo(name = "PREV_SINR") var prevSinr: Int = 0
    @ColumnInfo(name = "PREV_RX_SPEED") var prevRxSpeed: Double = 0.0
    @ColumnInfo(name = "PREV_SUM_RX_DATA") var prevSumRxData: Long = 0
    @ColumnInfo(name = "PREV_SUM_RX_DATA_X_SPEED") var prevSumRxDataXSpeed: Double = 0.0
    @ColumnInfo(name = "MIN_DOWNLOAD_SPEED") var minDownloadSpeed: Double = 0.0
    @ColumnInfo(name = "MAX_DOWNLOAD_SPEED") var maxDownloadSpeed: Double = 0.0
    @ColumnInfo(name = "MIN_UPLOAD_SPEED") var minUploadSpeed: Double = 0.0
    @ColumnInfo(name = "MAX_UPLOAD_SPEED") var maxUploadSpeed: Double = 0.0

    /**
     * Defaults to -1 rather than 0 like the other integer columns; copyFrom always replaces it
     * with the record's isIndoor value.
     */
    @ColumnInfo(name = "IS_INDOOR") var isIndoor: Int = -1
    /**
     * Copies the values from the provided [StatsRecord] object into the current [AggSpeedStatsTable] instance.
     * The carrier is cleared and the network change delta and disconnect duration are reset to zero.
     *
     * @param info The [StatsRecord] object containing the values to be copied.
     * @return The current [AggSpeedStatsTable] instance with the updated values.
     */
    fun copyFrom(info: StatsRecord): AggSpeedStatsTable {
        // Date(Long) treats the value as epoch milliseconds; for example, 0 becomes the start of
        // 1970 UTC.
        startTime = Date(info.startTime)
        // The insert date is taken from the record's end time, not from when the row is built or
        // written.
        insertDate = Date(info.endTime)
        activeSessionDuration = info.activeSessionDuration
        rxSpeed = info.downloadSpeed
        txSpeed = info.uploadSpeed
        rxData = info.rxData
        txData = info.txData
        measurementDuration = info.measurementDuration
        latitude = info.latitude
        longitude = info.longitude
        altitude = info.altitude
        locationSpeed = info.locationSpeed
        locationAccuracy = info.locationAccuracy
        locationIsMock = info.locationIsMock
        sinr = info.signal
        ssid = info.ssid
        bssid = info.bssid
        mac = info.mac
        wifiIp = info.ip
        sigLevelValue = info.wifiSignalStrength
        speed = info.speed
        channel = info.channel
        scanResult = info.scanResult

        isGsm = info.isGsm
        prevNetworkType = info.prevNetworkType

        carrier = ""
        countryIso = info.countryIso
        operatorCode = info.operatorCode
        // The value is narrowed with toInt to fit the Int column; a value outside the Int range
        // would not be kept as is.
        rssi = info.rssi.toInt()
        asu = info.signalAsu

        mobileNeighbors = info.mobileNeighbors
        servUmscid = info.servUmsCID
        lac = info.lac
        psc = info.psc
        rnc = info.rnc

        // The buffer starts empty, so a null sigInfo or a failed encoding leaves an empty array in
        // the column rather than a null.
        var bytes = byteArrayOf()
        try {
            if (info.sigInfo != null) {
                bytes = info.sigInfo.toByteArray(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            // The exception is only printed and copying continues, so the rest of the fields are
            // still filled.
            e.printStackTrace()
        }
        sigInfoBytes = bytes

        lteSignalStrength = info.lteSignalStrength
        lteRsrp = info.lteRsrp
        lteRsrq = info.lteRsrq
        lteRssnr = info.lteRssnr
        lteCqi = info.lteCqi
        mobileNetworkType = info.mobileNetworkType
        networkType = info.networkType
        networkChangeDelta = 0
        networkDisconnDuration = 0
        networkChangeStatus = info.networkChangeStatus

        prevBssid = info.prevBssid
        prevSsid = info.prevSsid
        prevWifiSigLevel = info.prevWifiSigLevel
        prevSinr = info.prevSinr
        prevRxSpeed = info.prevDownloadSpeed
        // The running totals are converted to the column types Long and Double before they are
        // stored.
        prevSumRxData = info.prevSumOfRxData.toLong()
        prevSumRxDataXSpeed = info.prevSumOfRxDataXSpeed.toDouble()
        minDownloadSpeed = info.minDownloadSpeed
        maxDownloadSpeed = info.maxDownloadSpeed
        minUploadSpeed = info.minUploadSpeed
        maxUploadSpeed = info.maxUploadSpeed
        isIndoor = info.isIndoor

        // Returning the same instance lets a caller chain the call, as in
        // AggSpeedStatsTable().copyFrom(record), and pass the result straight to an insert.
        return this
    }
}
