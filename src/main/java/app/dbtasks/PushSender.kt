package app.dbtasks

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.torrerio.sdk.CryptoUtil
import net.torrerio.sdk.GzipUtils
import net.torrerio.sdk.Utils
import org.json.JSONException
import org.json.JSONObject

object PushSender {

    private val tag = LogTag.makeTag(PushSender::class.java.name)

    fun sendPushMessage(
        context: Context?,
        msgId: String?,
        data: JSONObject,
        torrerioScope: CoroutineScope,
    ) {
        // Runs on the caller's scope; only JSONException is caught, so other failures propagate to
        // that scope.
        torrerioScope.launch {
            try {
                val firebaseMessaging = FirebaseMessaging.getInstance()
                val senderId = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("gcm_sender_id", "")
                // A null or empty msgId gets a random non-negative id, so every upstream message
                // carries a message id.
                val messageId = if (TextUtils.isEmpty(msgId)) {
                    Random().nextInt(Int.MAX_VALUE).toString()
                } else {
                    msgId.toString()
                }
                with(Utils) { tag.dbg { data.toString() } }
                // Upstream address is the stored sender id plus the FCM domain; if no sender id is
                // stored, the address is just the domain.
                firebaseMessaging.send(
                    RemoteMessage.Builder(senderId + "@gcm.googleapis.com")
                        .setMessageId(messageId)
                        .setData(data.toEncryptedMap()) // gzip first and base64 later
                        .build()
                )
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * The map holds the single key "vlxData": gzip, then encrypt, then Base64. On any failure the
     * exception is printed and an empty map is returned, so the message goes out with no data.
     */
    private fun JSONObject.toEncryptedMap(): MutableMap<String, String> {
        val dataHolder: MutableMap<String, String> = LinkedHashMap()
        try {
            val compressedData = GzipUtils.compress(this.toString())
            val encryptedVal = CryptoUtil.encrypt(compressedData!!)
            val encBase64 = Base64.encodeToString(encryptedVal!!, Base64.DEFAULT)
            dataHolder["vlxData"] = encBase64
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dataHolder
    }
}
