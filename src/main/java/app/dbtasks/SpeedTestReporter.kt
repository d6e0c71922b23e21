package app.dbtasks

import android.content.Context
import net.torrerio.sdk.RemoteSettings
import net.torrerio.sdk.SpeedTestResultPayload
import org.json.JSONArray
import org.json.JSONException

object SpeedTestReporter {
    fun sendSpeedTest(
        context: Context,
        urlAddress: String,
        speedResults: List<Double>,
        latitude: Float,
        longitude: Float,
        speedTestThreads: Int,
        speedTestDuration: Long,
        testType: Int,
        transactionId: String
    ): Boolean {
        // Only JSONException is caught; other exceptions reach the caller.
        try {
            val testSteps = JSONArray()
            for (step in speedResults) {
                testSteps.put(step)
            }
            // An empty speedResults list sends nothing and returns false.
            if (testSteps.length() > 0) {
                val speedTestPayload = SpeedTestResultPayload(
                    context,
                    urlAddress,
                    testSteps,
                    latitude,
                    longitude,
                    speedTestThreads,
                    speedTestDuration,
                    testType,
                    transactionId
                ).payload
                // On the push path true means only that the push was handed off, not that it was
                // delivered.
                if (RemoteSettings.getInstance().gcmUpstreamEnabled) {
                    PushSender.sendPushMessage(context, null, speedTestPayload, IoScopeHolder.getScope())
                    return true
                }
                // Here the return value is whatever sendStfResult reports.
                return WebService.sendStfResult(context, speedTestPayload, IoScopeHolder.getScope())
            }
        } catch (_: JSONException) {
        }
        return false
    }
}
