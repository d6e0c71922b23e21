package net.torrerio.sdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** Mobile radio state at a sample. */
@Parcelize
class MobileInfo(
    var isGsm: Boolean = false,
    var serviceStatus: Int = 0,
    var prevNetworkType: Int = 0,
    var networkType: Int = 0,
    var carrier: String? = null,
    var countryIso: String? = null,
    var operatorCode: String? = null,
    var mobileNeighbors: String? = null,
    var servUmsCid: String? = null,
    var lac: String? = null,
    var psc: String? = null,
    var rnc: String? = null,
    var sigInfo: String? = null,
    var rssi: Int = 0,
    var asu: Int = 0,
    var gsmSignalStrength: Int = 0,
    var gsmBitErrorRate: Int = 0,
    var cdmaDbm: Int = 0,
    var cdmaEcio: Int = 0,
    var evdoDbm: Int = 0,
    var evdoEcio: Int = 0,
    var evdoSnr: Int = 0,
    var lteSignalStrength: Int = 0,
    var lteRsrp: Int = 0,
    var lteRsrq: Int = 0,
    var lteRssnr: Int = 0,
    var lteCqi: Int = 0,
    var mobileStatus: MobileStatus? = null,
    var dataChangeStatus: RoamType? = null,
    var dataChangeDurationDelta: Long = 0L,
    var disConnDuration: Long = 0L
) : Parcelable {

    /** Puts the radio values into a payload under their own names. */
    fun writeTo(json: JSONObject) {
        json.put("isGsm", isGsm)
        json.put("serviceStatus", serviceStatus)
        json.put("networkType", networkType)
        json.put("prevNetworkType", prevNetworkType)
        json.put("carrier", carrier)
        json.put("countryIso", countryIso)
        json.put("operatorCode", operatorCode)
        json.put("rssi", rssi)
        json.put("asu", asu)
        json.put("mobileNeighbors", mobileNeighbors)
        json.put("servUmsCid", servUmsCid)
        json.put("lac", lac)
        json.put("psc", psc)
        json.put("rnc", rnc)
        json.put("sigInfo", sigInfo)
        json.put("gsmSignalStrength", gsmSignalStrength)
        json.put("gsmBitErrorRate", gsmBitErrorRate)
        json.put("cdmaDbm", cdmaDbm)
        json.put("cdmaEcio", cdmaEcio)
        json.put("evdoDbm", evdoDbm)
        json.put("evdoEcio", evdoEcio)
        json.put("evdoSnr", evdoSnr)
        json.put("lteSignalStrength", lteSignalStrength)
        json.put("lteRsrp", lteRsrp)
        json.put("lteRsrq", lteRsrq)
        json.put("lteRssnr", lteRssnr)
        json.put("lteCqi", lteCqi)
        json.put("mobileStatus", mobileStatus?.name)
    }

    fun toJsonObject(): JSONObject = JSONObject().also { writeTo(it) }
}
