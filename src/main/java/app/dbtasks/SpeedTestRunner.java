package app.dbtasks;

import android.content.Context;
import android.os.SystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs a rule's measurement: one timed download of the rule's service URL, reported with the
 * rule's event payload to the web service.
 */
public class SpeedTestRunner {
    private static final SpeedTestRunner instance = new SpeedTestRunner();

    public static SpeedTestRunner getInstance() {
        return instance;
    }

    private SpeedTestRunner() {
    }

    /** Adds latency (ms), bytes and speed (kbit/s) of {@code url} to the payload and posts it. */
    public boolean run(Context context, String url, JSONObject payload) {
        try {
            long start = SystemClock.elapsedRealtime();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            long latency = SystemClock.elapsedRealtime() - start;
            long bytes = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    bytes += n;
                }
            } finally {
                connection.disconnect();
            }
            long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
            payload.put("url", url);
            payload.put("responseCode", code);
            payload.put("latency", latency);
            payload.put("bytes", bytes);
            payload.put("speed", bytes * 8.0 / elapsed);
        } catch (Exception e) {
            return false;
        }
        return WebService.INSTANCE.sendStfResult(context, payload, IoScopeHolder.INSTANCE.getScope());
    }
}
