package net.torrerio.sdk

import net.torrerio.sdk.db.allStat.AllStatsTable

/** One aggregated measurement, as stored in AGGREGATED_SPEED_STAT. */
class StatsRecord(val sigInfo: String? = null) {
    var startTime = 0L
    var endTime = 0L
    var activeSessionDuration = 0L
    var downloadSpeed = 0.0
    var uploadSpeed = 0.0
    var rxData = 0L
    var txData = 0L
    var measurementDuration = 0L
    var latitude = 0.0
    var longitude = 0.0
    var altitude = 0.0
    var locationSpeed = 0.0
    var locationAccuracy = 0.0
    var locationIsMock = 0
    var signal = 0
    var ssid = ""
    var bssid = ""
    var mac = ""
    var ip = ""
    var speed = ""
    var channel = ""
    var scanResult = ""
    var wifiSignalStrength = 0
    var isGsm = false
    var prevNetworkType = 0
    var countryIso = ""
    var operatorCode = ""
    var rssi = 0
    var signalAsu = 0
    var mobileNeighbors = ""
    var servUmsCID = ""
    var lac = ""
    var psc = ""
    var rnc = ""
    var lteSignalStrength = 0
    var lteRsrp = 0
    var lteRsrq = 0
    var lteRssnr = 0
    var lteCqi = 0
    var mobileNetworkType = 0
    var networkType = 0
    var networkChangeStatus = 0
    var prevBssid = ""
    var prevSsid = ""
    var prevWifiSigLevel = 0
    var prevSinr = 0
    var prevDownloadSpeed = 0.0
    var prevSumOfRxData = 0L
    var prevSumOfRxDataXSpeed = 0.0
    var minDownloadSpeed = 0.0
    var maxDownloadSpeed = 0.0
    var minUploadSpeed = 0.0
    var maxUploadSpeed = 0.0
    var isIndoor = 0

    /** ALL_STAT row ids folded into this record; they key the per-app rows of each sample. */
    val entries = ArrayList<String>()
    var attempts = 0
    /** The ALL_STAT row this record was read from. */
    var elapsed = 0L
    /** Network type ordinal: picks the clustering rule. */
    var rank = 0
    /** AGGREGATE_STATUS of the row: only 0 is aggregated. */
    var version = 0

    constructor(row: AllStatsTable) : this(String(row.siginfoBytes, Charsets.UTF_8)) {
        elapsed = row.rowId
        version = row.aggregateStatus
        rank = row.networkType
        endTime = row.insertDate.time
        startTime = endTime - row.measurementDuration
        activeSessionDuration = row.activeSessionDuration
        downloadSpeed = row.rxSpeed
        uploadSpeed = row.txSpeed
        rxData = row.rxData
        txData = row.txData
        measurementDuration = row.measurementDuration
        latitude = row.latitude
        longitude = row.longitude
        altitude = row.altitude
        locationSpeed = row.locationSpeed
        locationAccuracy = row.locationAccuracy
        locationIsMock = row.locationIsMock
        signal = row.sinr
        ssid = row.ssid
        bssid = row.bssid
        mac = row.mac
        ip = row.wifiIp
        speed = row.speed
        channel = row.channel
        scanResult = String(row.scanResultBytes, Charsets.UTF_8)
        wifiSignalStrength = row.siglevelValue
        isGsm = row.isGsm
        prevNetworkType = row.prevNetworkType
        countryIso = row.countryIso
        operatorCode = row.operatorCode
        rssi = row.rssi
        signalAsu = row.asu
        mobileNeighbors = row.mobileNeighbors
        servUmsCID = row.servumscid
        lac = row.lac
        psc = row.psc
        rnc = row.rnc
        lteSignalStrength = row.lteSignalStrength
        lteRsrp = row.lteRsrp
        lteRsrq = row.lteRsrq
        lteRssnr = row.lteRssnr
        lteCqi = row.lteCqi
        mobileNetworkType = row.mobileNetworkType
        networkType = row.networkType
        networkChangeStatus = row.networkChangeStatus
        prevBssid = row.prevBssid
        prevSsid = row.prevSsid
        prevWifiSigLevel = row.prevWifiSiglevel
        prevSinr = row.prevSinr
        prevDownloadSpeed = row.prevRxSpeed
        prevSumOfRxData = row.prevSumRxData
        prevSumOfRxDataXSpeed = row.prevSumRxDataXSpeed
        minDownloadSpeed = row.minDownloadSpeed
        maxDownloadSpeed = row.maxDownloadSpeed
        minUploadSpeed = row.minUploadSpeed
        maxUploadSpeed = row.maxUploadSpeed
        isIndoor = row.isIndoor
    }

    fun addEntry(entry: String) {
        entries.add(entry)
    }
}
