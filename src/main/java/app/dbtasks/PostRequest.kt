package app.dbtasks

import android.content.Context
import net.torrerio.sdk.CryptoUtil
import net.torrerio.sdk.GzipUtils
import net.torrerio.sdk.RemoteSettings
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection

open class PostRequest<T>(context: Context, urlAddress: String, postData: JSONObject, ecEnabled: Boolean = false)
    : WebServiceRequest(context, urlAddress, postData, ecEnabled) {

    /**
     * Success is reported only when the server answers HTTP 200 with a JSON errorCode of 0; every
     * other outcome, including exceptions, still returns Result.Success, but wrapping false.
     */
    override fun <T> execute(): Result<T> {
        var success = false
        try {
            // getString throws when "command" is missing, so such a request is caught below and
            // never written.
            postData.getString("command")
            // The body is compressed before the optional encryption, so encryption applies to the
            // gzip bytes.
            var postBuffer = GzipUtils.compress(postData.toString())
            // The body is encrypted only when the request allows it and the remote settings ask for it
            if (isEcEnabled && RemoteSettings.getInstance().uploadEncryptRule) {
                postBuffer = CryptoUtil.encrypt(postBuffer)
            }
            writeBody(connection, postBuffer)
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // A gzip content type under the encryption rule goes to readGzipResponse, plain
                // gzip is decompressed directly, and any other type goes to readResponse.
                val response = if ("application/gzip".equals(connection.contentType, ignoreCase = true)) {
                    if (isEcEnabled && RemoteSettings.getInstance().uploadEncryptRule) {
                        readGzipResponse(connection)
                    } else {
                        GzipUtils.decompressToString(connection.inputStream)
                    }
                } else {
                    readResponse(connection)
                }
                val responseJson = JSONObject(response)
                // A missing errorCode throws and is caught, leaving success false.
                if (responseJson.getInt("errorCode") == 0) {
                    postData.getString("command")
                    success = true
                } else {
                    postData.getString("command")
                }
            } else {
                postData.getString("command")
            }
        } catch (e: Exception) {
            postData.optString("command")
        } finally {
            try {
                // Disconnecting in finally releases the connection on every path.
                connection.disconnect()
            } catch (e: IOException) {
            }
        }
        return Result.Success(success) as Result<T>
    }
}
