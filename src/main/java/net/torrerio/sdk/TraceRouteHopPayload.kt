package net.torrerio.sdk

import android.content.Context
import org.json.JSONObject

/** One hop of a running traceroute (test type 6), sent as soon as it is probed. */
class TraceRouteHopPayload(
    context: Context,
    testUrl: String,
    hop: TraceRouteHop,
    testType: Int,
    transactionId: String?
) {
    val json: JSONObject = JSONObject()
        .put("command", "save_traceroute_hop")
        .put("deviceID", Utils.loadDeviceId(context))
        .put("at", System.currentTimeMillis())
        .put("testUrl", testUrl)
        .put("ipAddress", hop.ip)
        .put("hostname", hop.host)
        .put("timeInMs", hop.ms.toLong())
        .put("ttl", hop.ttl)
        .put("testType", testType)
        .putOpt("transactionId", transactionId)
}
