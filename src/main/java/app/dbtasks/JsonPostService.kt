package app.dbtasks

import android.content.Context
import org.json.JSONObject

/**
 * submits standard json POST
 */
internal class JsonPostService internal constructor(
    context: Context,
    urlAddress: String,
    postData: JSONObject,
    ecEnabled: Boolean
) : PostRequest <Boolean>(
    context,
    urlAddress,
    postData,
    ecEnabled
) {
    /**
     * Called from the base init, after method, timeouts and gzip encoding are set, so these
     * headers are added on top.
     */
    override fun prepareConnection() {
        urlConnection.apply {
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("accept-encoding", "gzip")
        }
    }
}
