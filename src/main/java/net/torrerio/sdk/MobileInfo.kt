package net.torrerio.sdk

/** Mobile radio state at a sample. */
class MobileInfo {
    var isGsm = false
    var prevNetworkType = 0
    var networkType = 0
    var carrier: String? = null
    var countryIso: String? = null
    var operatorCode: String? = null
    var mobileNeighbors: String? = null
    var servUmsCid: String? = null
    var lac: String? = null
    var psc: String? = null
    var rnc: String? = null
    var sigInfo: String? = null
    var rssi = 0
    var asu = 0
    var gsmSignalStrength = 0
    var gsmBitErrorRate = 0
    var cdmaDbm = 0
    var cdmaEcio = 0
    var evdoDbm = 0
    var evdoEcio = 0
    var evdoSnr = 0
    var lteSignalStrength = 0
    var lteRsrp = 0
    var lteRsrq = 0
    var lteRssnr = 0
    var lteCqi = 0
    var dataChangeStatus: RoamType? = null
    var dataChangeDurationDelta = 0L
    var disConnDuration = 0L
}
