/*
 * Packs ping delays into a speed test result payload and sends it by upstream push when remote
 * settings enable that, otherwise through WebService.
 */
package app.dbtasks

import android.content.Context
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SpeedTestResultPayload
import org.json.JSONArray
import org.json.JSONException

object PingResultsReporter {
    /** Sends a ping run as a speed test result: the delays as its samples, their average as its speed. */
    fun sendPingResults(
        context: Context,
        target: String,
        delays: List<Double>,
        delayAvg: Double,
        pingCount: Int,
        testType: Int,
        transactionId: String
    ): Boolean {
        try {
            val samples = JSONArray()
            for (delay in delays) {
                samples.put(delay)
            }
            // The average delay goes in as a float; the other numeric fields are fixed at zero.
            val payload = SpeedTestResultPayload(
                context, target, samples, delayAvg.toFloat(), 0f, pingCount, 0L, testType, transactionId
            ).payload
            // The push path returns true whatever the send does; the web path returns its own
            // result.
            if (RemoteSettings.getInstance().gcmUpstreamEnabled) {
                PushSender.sendPushMessage(context, null, payload, IoScopeHolder.getScope())
                return true
            }
            return WebService.sendStfResult(context, payload, IoScopeHolder.getScope())
        } catch (_: JSONException) {
        }
        // A JSONException while building the payload ends here with false.
        return false
    }
}
