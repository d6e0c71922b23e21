package app.dbtasks

import android.content.Context
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SaveTracerouteResultRequest
import net.torrerio.sdk.TraceRouteHop
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TraceRouteSender {
    fun sendTraceRoute(
        context: Context,
        urlAddress: String,
        hops: List<TraceRouteHop>,
        testType: Int,
        transactionId: String?
    ) {
        // A JSONException while building points drops the whole trace silently.
        try {
            val points = JSONArray()
            for (hop in hops) {
                val point = JSONObject()
                point.put("ipAddress", hop.ip)
                point.put("hostname", hop.host)
                // ms is stored as a whole number of milliseconds; toLong drops any fraction.
                point.put("timeInMs", hop.ms.toLong())
                point.put("ttl", hop.ttl)
                points.put(point)
            }
            // Nothing is sent when hops is empty.
            if (points.length() > 0) {
                val stfResult = SaveTracerouteResultRequest(
                    context,
                    urlAddress,
                    points,
                    transactionId
                ).payload
                // Routes the result through FCM upstream or the web service, depending on remote
                // settings; both run on the IO scope.
                if (RemoteSettings.getInstance().isGcmUpstreamEnabled) {
                    PushSender.sendPushMessage(context, null, stfResult, IoScopeHolder.getScope())
                } else {
                    WebService.sendStfResult(context, stfResult, IoScopeHolder.getScope())
                }
            }
        } catch (e: JSONException) {
        }
    }
}
