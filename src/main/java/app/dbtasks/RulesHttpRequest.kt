/*
 * Makes the rules request conditional on the ETag cached in WebServiceRequest.rulesETag:
 * prepareConnection sends it as If-None-Match, and readResponseHeaders replaces it with any new
 * ETag the server returns.
 */
package app.dbtasks

import android.content.Context
import android.text.TextUtils
import org.json.JSONObject

/**
 * The determine_rules request: sends the rules ETag (WebServiceRequest.rulesETag) and keeps a new one.
 */
class RulesHttpRequest(
    context: Context,
    urlAddress: String,
    postData: JSONObject
) : HttpRequestTask<String>(context, urlAddress, postData) {

    override fun prepareConnection() {
        WebServiceRequest.rulesETag?.let { connection.setRequestProperty("If-None-Match", it) }
    }

    override fun getETag(): String = WebServiceRequest.rulesETag.orEmpty()

    override fun readResponseHeaders() {
        val newETag = connection.getHeaderField("ETag")
        // An empty or missing ETag header leaves the cached value as it is; with a context, a new
        // value is also saved as ETAG_RULES.
        if (!TextUtils.isEmpty(newETag)) {
            WebServiceRequest.rulesETag = newETag
            context?.let {
                TorrerioDbHolder.getOrCreate(it, IoScopeHolder.getScope())
                    .saveSetting(KeyValueSetting.ETagRules("ETAG_RULES", newETag))
            }
        }
    }
}
