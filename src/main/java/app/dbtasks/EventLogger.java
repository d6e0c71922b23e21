/*
 * Builds the push_status JSON on the calling thread and posts it to w/push/status on a background
 * thread, so logEvent returns before the request ends. Failures are dropped: a JSON error skips
 * the post, and an exception from postJson is swallowed.
 */
package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.SdkPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executors;

/**
 * Posts a push's status event (with an optional detail) to the web service.
 */
public class EventLogger {
    private static final EventLogger instance = new EventLogger();

    public static EventLogger getInstance() {
        return instance;
    }

    public void logEvent(final Context context, String transactionId, int status, String detail) {
        final JSONObject json = new JSONObject();
        try {
            json.put("command", "push_status");
            json.put("vlxTransactionID", transactionId);
            json.put("status", status);
            // A null detail leaves the key out, because JSONObject.put removes a mapping when it
            // is given null.
            json.put("detail", detail);
        } catch (JSONException e) {
            return;
        }
        final String url = SdkPreferences.getInstance().getWebServiceEndpoint(context) + "w/push/status";
        // Each call creates a new single-thread executor for its one post.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    WebService.INSTANCE.postJson(context, url, json, true);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }
}
