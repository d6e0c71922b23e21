/*
 * Sends a JSON command as a gzip body, encrypted when enabled, and turns the reply into an
 * android.os.Message while also reporting it to a listener. execute runs exchange, disconnects in
 * a finally block, and wraps the Message in Result.Success. Failures therefore surface as message
 * codes rather than as an error Result: 1001 for a parsed reply, 9001 for a bad status or general
 * error, and 9002 for protocol or I/O errors.
 */
package app.dbtasks

import android.content.Context
import android.os.Message
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ProtocolException
import net.torrerio.sdk.CryptoUtil
import net.torrerio.sdk.GzipUtils
import net.torrerio.sdk.RemoteSettings
import org.json.JSONObject

/**
 * Sends a gzip-compressed and, where asked, encrypted POST and parses the reply; the listener is told of the outcome.
 */
class GzipPostTask(
    context: Context?,
    urlAddress: String,
    postData: JSONObject,
    isEcEnabled: Boolean,
    private var listener: ResponseListener?
) : WebServiceRequest(context, urlAddress, postData, isEcEnabled) {

    /**
     * onSuccess receives the server's errorCode field, while onError is always given 1 as its code
     * here.
     */
    interface ResponseListener {
        fun onSuccess(errorCode: Int, payload: JSONObject)
        fun onError(errorCode: Int, exception: Throwable)
    }

    /**
     * Because of the unchecked cast, callers must ask for T as Message to use the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> execute(): Result<T> {
        val msg = try {
            exchange()
        } finally {
            try {
                connection.disconnect()
            } catch (ignored: IOException) {}
        }
        return Result.Success(msg) as Result<T>
    }

    private fun exchange(): Message {
        try {
            // The "command" field is required; without it a JSONException is thrown
            postData.getString("command")
            var json = postData.toString()

            var gzipData = GzipUtils.compress(json)

            val conn = connection
            // Encryption applies to the already compressed bytes and needs both the constructor
            // flag and the remote upload rule; the same check later decides how a gzip reply is
            // read.
            if (isEcEnabled && RemoteSettings.getInstance().uploadEncryptRule) {
                gzipData = CryptoUtil.encrypt(gzipData)
            }
            writeBody(conn, gzipData)

            val status = conn.responseCode

            return if (status == HttpURLConnection.HTTP_OK) {
                val contentType = conn.contentType
                val responseStr = if ("application/gzip".equals(contentType, ignoreCase = true)) {
                    if (isEcEnabled && RemoteSettings.getInstance().uploadEncryptRule) {
                        readGzipResponse(conn)
                    } else {
                        GzipUtils.decompressToString(conn.inputStream)
                    }
                } else {
                    readResponse(conn)
                }

                val msg = Message().apply { what = 1001; obj = responseStr }
                // A null body yields 9001; a body lacking an integer errorCode throws and lands in
                // the general catch, also 9001.
                if (responseStr != null) {
                    val parsed = JSONObject(responseStr)
                    val errorCode = parsed.getInt("errorCode")
                    listener?.onSuccess(errorCode, parsed)
                } else {
                    msg.what = 9001
                    listener?.onError(1, Throwable("Response is null or empty"))
                }
                msg
            } else {
                // Any status other than 200, including other 2xx codes, is a failure, and the
                // listener gets the status number as its message.
                val msg = createMessage(9001, "Service is not responding to request in gzipPostService. Error Code: $status")
                listener?.onError(1, Throwable(status.toString()))
                msg
            }
        } catch (e: ProtocolException) {
            val msg = createMessage(9002, e.toString())
            listener?.onError(1, e)
            return msg
        } catch (e: IOException) {
            val msg = createMessage(9002, e.toString())
            listener?.onError(1, e)
            return msg
        } catch (e: Exception) {
            val msg = createMessage(9001, e.toString())
            listener?.onError(1, e)
            return msg
        }
    }

    private fun createMessage(what: Int, obj: Any?): Message = Message().apply {
        this.what = what
        this.obj = obj
    }
}
