/*
 * Ties a context to one transaction id, so each status code is logged through EventLogger under
 * that id. trackUrl requests a given URL on a background thread and reads only the response code,
 * ignoring every failure.
 */
package net.torrerio.sdk;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

import app.dbtasks.EventLogger;

/**
 * Reports the status events of one push (by its transaction id).
 */
public class Reporter {
    private final Context context;
    private final String transactionId;
    private boolean active;

    public Reporter(Context context, String transactionId) {
        this.context = context;
        this.transactionId = transactionId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The status is logged with null as the final argument.
     */
    public void reportStatus(int status) {
        EventLogger.getInstance().logEvent(context, transactionId, status, null);
    }

    public void trackUrl(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Each call creates its own single-thread executor, so the request never runs on the
        // caller's thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Asking for the response code is what sends the request; the response body is
                    // never read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }
}
