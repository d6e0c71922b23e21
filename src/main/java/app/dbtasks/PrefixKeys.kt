package app.dbtasks

import org.json.JSONObject

/** A copy of params whose keys carry the app prefix; without a prefix the keys stay as they are. */
fun prefixKeys(params: JSONObject, prefix: String?): JSONObject {
    val result = JSONObject()
    for (key in params.keys()) {
        result.put(if (prefix.isNullOrEmpty()) key else prefix + key, params.get(key))
    }
    return result
}
