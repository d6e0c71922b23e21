/*
 * A Boolean PostRequest whose only change to setup is a multipart form-data Content-Type with a
 * fixed boundary.
 */
package app.dbtasks

import android.content.Context
import org.json.JSONObject

class MultipartPostTask(context: Context, urlAddress: String, postData: JSONObject) :
    PostRequest<Boolean>(context, urlAddress, postData) {
    override fun prepareConnection() {
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=utms247x38rb65j04ll6")
    }
}
