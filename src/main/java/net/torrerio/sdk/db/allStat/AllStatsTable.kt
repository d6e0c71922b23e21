/*
 * Maps one row of the ALL_STAT Room table, where each property is a column, and fills that row
 * from four measurement snapshots in populate. populate copies a speed record, a location, a Wi-Fi
 * connection and a mobile-network snapshot into the columns, turning null strings into "" and two
 * text values into UTF-8 byte arrays. It also stamps a fresh device ID and date and clears isSent.
 * The network-change and previous-network columns are written only when the mobile snapshot
 * reports one of four RoamType values. A new or reused instance is meant to be populated before it
 * is stored.
 */
package net.torrerio.sdk.db.allStat

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import net.torrerio.sdk.LocationInfoEntity
import net.torrerio.sdk.MobileInfo
import net.torrerio.sdk.NetworkSpeedRecord
import net.torrerio.sdk.RoamType
import net.torrerio.sdk.Utils
import net.torrerio.sdk.WifiConnectionInfo

@Entity(tableName = "ALL_STAT")
class AllStatsTable() {

    /**
     * Room treats an autoGenerate key of 0 as unset and assigns a new ID on insert, which is why
     * the default and populate both use 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var rowId: Long = 0

    /**
     * This default runs when the object is constructed, and populate reads the device ID again, so
     * each populated row gets the current value.
     */
    @ColumnInfo(name = "DEVICE_ID")
    var deviceId: String = Utils.getDeviceId()

    /**
     * Room stores a java.util.Date column only through a type converter registered on the
     * database.
     */
    @ColumnInfo(name = "INSERT_DATE")
    var insertDate: Date = Date()

    @ColumnInfo(name = "IS_SENT")
    var isSent: Boolean = false

    /**
     * Despite the column name, populate fills this with the speed record's sampleCount.
     */
    @ColumnInfo(name = "AGGREGATE_STATUS")
    var aggregateStatus: Int = 0

    @ColumnInfo(name = "RX_SPEED")
    var rxSpeed: Double = 0.0

    @ColumnInfo(name = "TX_SPEED")
    var txSpeed: Double = 0.0

    @ColumnInfo(name = "RX_DATA")
    var rxData: Long = 0

    @ColumnInfo(name = "TX_DATA")
    var txData: Long = 0

    @ColumnInfo(name = "MEASUREMENT_DURATION")
    var measurementDuration: Long = 0

    /**
     * Holds the ordinal of the speed record's networkStatsType, so reordering that enum's
     * constants changes how stored rows read back.
     */
    @ColumnInfo(name = "NETWORK_TYPE")
    var networkType: Int = 0

    @ColumnInfo(name = "ACTIVE_SESSION_DURATION")
    var activeSessionDuration: Long = 0

    @ColumnInfo(name = "LATITUDE")
    var latitude: Double = 0.0

    @ColumnInfo(name = "LONGITUDE")
    var longitude: Double = 0.0

    @ColumnInfo(name = "ALTITUDE")
    var altitude: Double = 0.0


    @ColumnInfo(name = "LOCATION_SPEED")
    var locationSpeed: Double = 0.0


    @ColumnInfo(name = "LOCATION_ACCURACY")
    var locationAccuracy: Double = 0.0


    @ColumnInfo(name = "LOCATION_IS_MOCK")
    var locationIsMock: Int = 0

    @ColumnInfo(name = "SINR")
    var sinr: Int = 0

    @ColumnInfo(name = "SSID")
    var ssid: String = ""

    @ColumnInfo(name = "BSSID")
    var bssid: String = ""


    @ColumnInfo(name = "MAC")
    var mac: String = ""


    @ColumnInfo(name = "WIFI_IP")
    var wifiIp: String = ""

    @ColumnInfo(name = "SIGLEVEL_VALUE")
    var siglevelValue: Int = 0

    @ColumnInfo(name = "SPEED")
    var speed: String = ""


    @ColumnInfo(name = "CHANNEL")
    var channel: String = ""

    @ColumnInfo(name = "SCANRESULT")
    var scanResult: String = ""


    /**
     * Holds the Wi-Fi scan result as UTF-8 bytes with every whitespace character removed. For
     * example, "a b\n c" becomes "abc", which is 3 bytes.
     */
    @ColumnInfo(name = "SCANRESULTCBYTES")
    var scanResultBytes: ByteArray = ByteArray(0)


    @ColumnInfo(name = "IS_GSM")
    var isGsm: Boolean = false


    @ColumnInfo(name = "PREV_NETWORK_TYPE")
    var prevNetworkType: Int = 0

    @ColumnInfo(name = "CARRIER")
    var carrier: String = ""

    @ColumnInfo(name = "COUNTRY_ISO")
    var countryIso: String = ""


    @ColumnInfo(name = "OPERATOR_CODE")
    var operatorCode: String = ""


    @ColumnInfo(name = "RSSI")
    var rssi: Int = 0


    @ColumnInfo(name = "ASU")
    var asu: Int = 0

    @ColumnInfo(name = "MOBILE_NEIGHBORS")
    var mobileNeighbors: String = ""


    @ColumnInfo(name = "SERVUMSCID")
    var servumscid: String = ""

    @ColumnInfo(name = "LAC")
    var lac: String = ""

    @ColumnInfo(name = "PSC")
    var psc: String = ""


    @ColumnInfo(name = "RNC")
    var rnc: String = ""


    @ColumnInfo(name = "SIGINFO")
    var siginfo: String = ""


    /**
     * Holds the mobile sigInfo as UTF-8 bytes. Unlike scanResultBytes, whitespace is kept.
     */
    @ColumnInfo(name = "SIGINFO_BYTES")
    var siginfoBytes: ByteArray = ByteArray(0)

    @ColumnInfo(name = "GSM_SIGNAL_STRENGTH")
    var gsmSignalStrength: Int = 0


    @ColumnInfo(name = "GSM_BIT_ERROR_RATE")
    var gsmBitErrorRate: Int = 0


    @ColumnInfo(name = "CDMA_DBM")
    var cdmaDbm: Int = 0

    @ColumnInfo(name = "CDMA_ECIO")
    var cdmaEcio: Int = 0

    @ColumnInfo(name = "EVDO_DBM")
    var evdoDbm: Int = 0

    @ColumnInfo(name = "EVDO_ECIO")
    var evdoEcio: Int = 0

    @ColumnInfo(name = "EVDO_SNR")
    var evdoSnr: Int = 0

    @ColumnInfo(name = "LTE_SIGNAL_STRENGTH")
    var lteSignalStrength: Int = 0

    @ColumnInfo(name = "LTE_RSRP")
    var lteRsrp: Int = 0


    @ColumnInfo(name = "LTE_RSRQ")
    var lteRsrq: Int = 0

    @ColumnInfo(name = "LTE_RSSNR")
    var lteRssnr: Int = 0


    @ColumnInfo(name = "LTE_CQI")
    var lteCqi: Int = 0

    @ColumnInfo(name = "MOBILE_NETWORK_TYPE")
    var mobileNetworkType: Int = 0


    @ColumnInfo(name = "NETWORK_DISCONN_DUR")
    var networkDisconnDur: Long = 0

    @ColumnInfo(name = "NETWORK_CHANGE_DELTA")
    var networkChangeDelta: Long = 0

    /**
     * Holds the ordinal of the RoamType when one of the four change statuses applies; otherwise
     * populate leaves this untouched.
     */
    @ColumnInfo(name = "NETWORK_CHANGE_STATUS")
    var networkChangeStatus: Int = 0

    @ColumnInfo(name = "PREV_SSID")
    var prevSsid: String = ""

    @ColumnInfo(name = "PREV_BSSID")
    var prevBssid: String = ""

    @ColumnInfo(name = "PREV_WIFI_SIGLEVEL")
    var prevWifiSiglevel: Int = 0


    @ColumnInfo(name = "PREV_SINR")
    var prevSinr: Int = 0

    @ColumnInfo(name = "PREV_RX_SPEED")
    var prevRxSpeed: Double = 0.0

    @ColumnInfo(name = "PREV_SUM_RX_DATA")
    var prevSumRxData: Long = 0

    @ColumnInfo(name = "PREV_SUM_RX_DATA_X_SPEED")
    var prevSumRxDataXSpeed: Double = 0.0

    @ColumnInfo(name = "MIN_DOWNLOAD_SPEED")
    var minDownloadSpeed: Double = 0.0

    @ColumnInfo(name = "MAX_DOWNLOAD_SPEED")
    var maxDownloadSpeed: Double = 0.0

    @ColumnInfo(name = "MIN_UPLOAD_SPEED")
    var minUploadSpeed: Double = 0.0

    @ColumnInfo(name = "MAX_UPLOAD_SPEED")
    var maxUploadSpeed: Double = 0.0

    /**
     * -1 marks a row that populate has not filled; populate copies speedStat.isIndoor over it.
     */
    @ColumnInfo(name = "IS_INDOOR")
    var isIndoor: Int = -1

    /**
     * Starts at -1, and populate never writes it.
     */
    @ColumnInfo(name = "AGGR_ROW_COUNT")
    var aggrRowCount: Int = -1

    fun populate(speedStat: NetworkSpeedRecord, locationInfo: LocationInfoEntity, wifiInfo: WifiConnectionInfo, mobileInfo: MobileInfo) {
        // Resetting the key lets one instance be populated and inserted again as a new row.
        // populate does not reset the network-change or prev columns, so when the status is NONE
        // or null, a reused instance keeps the values from its previous fill.
        rowId = 0
        deviceId = Utils.getDeviceId()
        insertDate = Date()
        isSent = false
        // The sample count goes into AGGREGATE_STATUS; no other field records it.
        aggregateStatus = speedStat.sampleCount
        rxSpeed = speedStat.rxSpeed
        txSpeed = speedStat.txSpeed
        // ordinal is the enum position, for example 0 for its first constant, not a name, so it
        // follows the enum's declaration order.
        networkType = speedStat.networkStatsType.ordinal
        rxData = speedStat.rxData
        txData = speedStat.txData
        measurementDuration = speedStat.measurementDurationInMilliSeconds
        // Overwrites the -1 default with whatever the speed record carries.
        isIndoor = speedStat.isIndoor
        //Location stats
        latitude = locationInfo.latitude
        longitude = locationInfo.longitude
        altitude = locationInfo.altitude
        locationSpeed = locationInfo.speed
        locationAccuracy = locationInfo.accuracy
        locationIsMock = locationInfo.mockFlag

        //Wifi Stats
        ssid = wifiInfo.ssid ?: ""
        bssid = wifiInfo.bssid ?: ""
        mac = wifiInfo.mac ?: ""
        wifiIp = wifiInfo.ip ?: ""
        siglevelValue = wifiInfo.sigLevelValue
        speed = wifiInfo.speed ?: ""
        channel = wifiInfo.channel ?: ""
        sinr = wifiInfo.sinr


        // On any exception while stripping or encoding, the stack trace is printed and an empty
        // array is stored, so populate keeps going and fills the mobile fields.
        scanResultBytes = try {
            // The "\\s" regex matches each whitespace character, and all of them are removed
            // before encoding. A null scanResult short-circuits to an empty array.
            wifiInfo.scanResult?.replace("\\s".toRegex(), "")
                ?.toByteArray(charset = Charsets.UTF_8) ?: ByteArray(0)
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)
        }

        //Mobile Stats
        isGsm = mobileInfo.isGsm
        prevNetworkType = mobileInfo.prevNetworkType
        // Nullable mobile strings follow the same rule as the Wi-Fi ones: null becomes "".
        carrier = mobileInfo.carrier ?: ""
        countryIso = mobileInfo.countryIso ?: ""
        operatorCode = mobileInfo.operatorCode ?: ""
        rssi = mobileInfo.rssi
        asu = mobileInfo.asu
        mobileNeighbors = mobileInfo.mobileNeighbors ?: ""
        servumscid = mobileInfo.servUmsCid ?: ""
        lac = mobileInfo.lac ?: ""
        psc = mobileInfo.psc ?: ""
        rnc = mobileInfo.rnc ?: ""
        // Encodes the raw sigInfo text. A null value gives an empty array, and an exception is
        // printed and also gives an empty array.
        siginfoBytes = try {
            mobileInfo.sigInfo?.toByteArray(charset = Charsets.UTF_8) ?: ByteArray(0)
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)
        }

        // These radio readings are copied as plain ints with no range check, so whatever sentinel
        // values MobileInfo uses pass straight into the row.
        gsmSignalStrength = mobileInfo.gsmSignalStrength
        gsmBitErrorRate = mobileInfo.gsmBitErrorRate
        cdmaDbm = mobileInfo.cdmaDbm
        cdmaEcio = mobileInfo.cdmaEcio
        evdoDbm = mobileInfo.evdoDbm
        evdoEcio = mobileInfo.evdoEcio
        evdoSnr = mobileInfo.evdoSnr
        lteSignalStrength = mobileInfo.lteSignalStrength
        lteRsrp = mobileInfo.lteRsrp
        lteRsrq = mobileInfo.lteRsrq
        lteRssnr = mobileInfo.lteRssnr
        lteCqi = mobileInfo.lteCqi
        // This is MobileInfo's own networkType, kept apart from NETWORK_TYPE, which comes from the
        // speed record.
        mobileNetworkType = mobileInfo.networkType


        // The four change statuses carry the previous-network values; NONE and null leave them unset
        when (mobileInfo.dataChangeStatus) {
            RoamType.RELOAD, RoamType.OFFLOAD -> {
                // The change delta and the disconnect duration are taken from the mobile snapshot
                // in both change branches.
                networkChangeDelta = mobileInfo.dataChangeDurationDelta
                networkDisconnDur = mobileInfo.disConnDuration
                // This branch is reached only when dataChangeStatus was non-null.
                networkChangeStatus = mobileInfo.dataChangeStatus!!.ordinal

                // Of RELOAD and OFFLOAD, the previous Wi-Fi values are copied only for RELOAD.
                // For the other status in this pair, prevSsid, prevBssid, prevWifiSiglevel and
                // prevSinr keep their earlier values. The speed history below is copied for both.
                if (mobileInfo.dataChangeStatus == RoamType.RELOAD) {
                    prevSsid = wifiInfo.prevSsid ?: ""
                    prevBssid = wifiInfo.prevBssid ?: ""
                    prevWifiSiglevel = wifiInfo.prevWifiSigLevelValue
                    prevSinr = wifiInfo.prevSinr
                }
                // The previous speed, the sum of received data and the sum of data times speed
                // come from the speed record, not from the Wi-Fi snapshot.
                prevRxSpeed = speedStat.prevRxSpeed
                prevSumRxData = speedStat.prevSumOfRxData
                prevSumRxDataXSpeed = speedStat.prevSumOfRxDataXSpeed
            }
            // SSIDROAM and BSSIDROAM always copy the previous Wi-Fi values and the previous speed
            // values.
            RoamType.SSIDROAM, RoamType.BSSIDROAM -> {
                // This repeats the duration and status copies of the RELOAD and OFFLOAD branch, so
                // a change to either branch usually needs the same change here.
                networkChangeDelta = mobileInfo.dataChangeDurationDelta
                networkDisconnDur = mobileInfo.disConnDuration
                networkChangeStatus = mobileInfo.dataChangeStatus!!.ordinal
                prevSsid = wifiInfo.prevSsid ?: ""
                prevBssid = wifiInfo.prevBssid ?: ""
                prevWifiSiglevel = wifiInfo.prevWifiSigLevelValue
                prevSinr = wifiInfo.prevSinr
                prevRxSpeed = speedStat.prevRxSpeed
                prevSumRxData = speedStat.prevSumOfRxData
                prevSumRxDataXSpeed = speedStat.prevSumOfRxDataXSpeed
            }
            else -> {}
        }
    }

}
