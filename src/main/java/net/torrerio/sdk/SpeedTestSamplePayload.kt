package net.torrerio.sdk

import android.content.Context
import org.json.JSONObject

/** One per-second sample of a running download (type 1) or upload (type 2) test. */
class SpeedTestSamplePayload(
    private val context: Context,
    private val testUrl: String,
    uploadUrl: String,
    private val speed: Double,
    private val data: Float,
    private val index: Int,
    private val testType: Int,
    private val transactionId: String?
) {
    fun build(): JSONObject = JSONObject()
        .put("command", "save_speed_test_sample")
        .put("deviceID", Utils.loadDeviceId(context))
        .put("at", System.currentTimeMillis())
        .put("testUrl", testUrl)
        .put("speed", speed)
        .put("data", data.toDouble())
        .put("sampleIndex", index)
        .put("testType", testType)
        .putOpt("transactionId", transactionId)
}
