/*
 * Makes a settings request with conditional caching: the remembered ETag goes out as
 * If-None-Match, and a new ETag from the reply replaces the shared value in WebServiceRequest.
 */
package app.dbtasks

import android.content.Context
import android.os.Build
import android.text.TextUtils
import net.torrerio.sdk.SettingsStore
import org.json.JSONObject

/**
 * Ayarlar için ETag destekli basit istek. Header'daki ETag'i cache & SettingsStore'a yazar.
 */
class SettingsEtagRequest(
    context: Context,
    urlAddress: String,
    postData: JSONObject
) : HttpRequestTask<String>(context, urlAddress, postData) {

    override fun prepareConnection() {
        // With no ETag held yet, no header is sent and the request is unconditional.
        WebServiceRequest.settingsETag?.let { connection.setRequestProperty("If-None-Match", it) }
    }

    override fun getETag(): String = WebServiceRequest.settingsETag.orEmpty()

    override fun readResponseHeaders() {
        val newETag = connection.getHeaderField("ETag")
        if (!TextUtils.isEmpty(newETag)) {
            WebServiceRequest.settingsETag = newETag
            // Persisting through SettingsStore happens only on API 26 and later and only when a
            // context exists; otherwise only the WebServiceRequest field is updated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.let { SettingsStore.saveEtagSettings(it, newETag) }
            }
        }
    }
}
