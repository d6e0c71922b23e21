package app.dbtasks

import android.content.Context
import android.text.TextUtils
import org.json.JSONObject

/**
 * The determine_rules request: sends the rules ETag (WebService2.cachedKey) and keeps a new one.
 */
class RulesHttpRequest(
    context: Context,
    urlAddress: String,
    postData: JSONObject
) : HttpRequestTask<String>(context, urlAddress, postData) {

    override fun prepareConnection() {
        WebService2.cachedKey?.let { connection.setRequestProperty("If-None-Match", it) }
    }

    override fun getETag(): String = WebService2.cachedKey.orEmpty()

    override fun readResponseHeaders() {
        val newETag = connection.getHeaderField("ETag")
        if (!TextUtils.isEmpty(newETag)) {
            WebService2.cachedKey = newETag
            context?.let {
                TorrerioDbHolder.getOrCreate(it, IoScopeHolder.getScope())
                    .saveSetting(KeyValueSetting.ETagRules("ETAG_RULES", newETag))
            }
        }
    }
}
