package net.torrerio.sdk.db.webService

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "WEB_SERVICE")
data class WebServiceTable(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Int = 0,

    @ColumnInfo(name = "INSERT_TIME")
    var insertTime: Long = System.currentTimeMillis(),

    @ColumnInfo(name = "URL")
    var url: String = "",

    @ColumnInfo(name = "REQUEST")
    var request: String = "",

    @ColumnInfo(name = "RESPONSE")
    var response: String = ""

) {
    init {
        if (response.isEmpty()) {
            // An empty response becomes {"response":"No Response from server"}; the plain-text
            // fallback is used only if building the JSON throws.
            response = try {
                val obj = JSONObject()
                obj.put("response", "No Response from server")
                obj.toString()
            } catch (e: JSONException) {
                "No response from server"
            }
        } else if ("fcm_upstream".equals(response, ignoreCase = true)) {
            // The marker match ignores case, so "FCM_UPSTREAM" is rewritten too.
            response = try {
                val obj = JSONObject()
                obj.put("response", "No onFinish for FCM Upstream message")
                obj.toString()
            } catch (e: JSONException) {
                "No onFinish for FCM Upstream message"
            }
        } else if ("app_activity_data".equals(response, ignoreCase = true)) {
            response = try {
                val obj = JSONObject()
                obj.put("response", "No onFinish for App Activity Data message")
                obj.toString()
            } catch (e: JSONException) {
                "No onFinish for App Activity Data message"
            }
        }
    }
}
