package app.dbtasks

import android.content.Context
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import net.torrerio.sdk.CryptoUtil
import net.torrerio.sdk.GzipUtils
import net.torrerio.sdk.RemoteSettings
import org.json.JSONObject

/**
 * base class to coordinate standard URL request
 * and response with optional GZIP compression
 */
abstract class WebServiceRequest(
    val context: Context?,
    val urlAddress: String,
    val postData: JSONObject,
    val ecEnabled: Boolean
)  {

    protected var urlConnection: HttpURLConnection
        private set

    protected val connection: HttpURLConnection
        get() = urlConnection

    val isEcEnabled: Boolean
        get() = ecEnabled

    abstract fun <T> execute(): Result<T>

    fun send(): Result<Any?> = execute()

    companion object {
        private val tag = LogTag.makeTag("WebService")
        var settingsETag: String? = null
        var rulesETag: String? = null
        fun updateSettingsETag(settingsETag: String?) {
            WebServiceRequest.settingsETag = settingsETag
        }
    }

    /**
     * The connection is opened in the constructor, so prepareConnection runs before subclass
     * properties are initialised; overrides must only touch urlConnection.
     */
    init {
        val url = URL(urlAddress)
        urlConnection = url.openConnection(ecEnabled)
    }

    private fun URL.openConnection(ecEnabled: Boolean): HttpURLConnection {
        // assigned before prepareConnection so subclasses can configure it
        urlConnection = openConnection() as HttpURLConnection
        urlConnection.apply {
            setRequestMethod("POST")
            setDoOutput(true)
            // Connect and read each time out after 20 seconds.
            connectTimeout = 20*1000
            readTimeout = 20*1000
            // Every request declares a gzip body, so writeBody callers must pass gzip-compressed
            // bytes.
            setRequestProperty("Content-Encoding","gzip")
            // The encryption header is added only when the caller asks for it and the remote
            // upload rule allows it.
            if(ecEnabled && RemoteSettings.getInstance().uploadEncryptRule ){
                setRequestProperty("X-VLX-Ec", "YOUR_VLX_EC_TOKEN")
            }
        }
        prepareConnection()
        return urlConnection
    }

    open fun prepareConnection() { }


    protected fun writeBody(urlConnection: HttpURLConnection, body: ByteArray?) {
        val outputStream = DataOutputStream(urlConnection.outputStream)
        outputStream.write(body)
        outputStream.flush()
        outputStream.close()
    }

    /**
     * The response is decrypted first and then gunzipped, the reverse of the upload order; a null
     * decrypt result throws here.
     */
    protected fun readGzipResponse(urlConnection: HttpURLConnection): String {
        val compresedContent: ByteArray = GzipUtils.streamToByteArray(urlConnection.inputStream)
        val decryptedCompressedContent = CryptoUtil.decrypt(compresedContent)
        val inputStream = ByteArrayInputStream(decryptedCompressedContent!!, 0, decryptedCompressedContent.size)
        val gzipInputStream = GZIPInputStream(inputStream, 65536)
        return String(GzipUtils.streamToByteArray(gzipInputStream), Charsets.UTF_8)
    }

    /**
     * Line breaks are dropped when the lines are joined, so multi-line responses come back as one
     * line.
     */
    protected fun readResponse(urlConnection: HttpURLConnection): String {
        val answer = StringBuilder()


        val reader = BufferedReader(InputStreamReader(urlConnection.inputStream, "UTF-8"))
        var l: String?
        while (true) {
            l = reader.readLine()
            if (l == null) {
                break
            }
            answer.append(l)
        }
        // A close failure is ignored so the text already read is still returned.
        try {
            reader.close()
        } catch (ignore: Exception) {
            // ignore it
        }
        return answer.toString()
    }
}
