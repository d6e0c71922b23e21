package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TelemetryPayload base fields plus the speed test result keys, sent with the
 * save_speed_test_result command.
 */
public final class SpeedTestResultPayload extends TelemetryPayload {
    /**
     * Builds an internal representation of a speed test result measured on a particular moment in time.
     *
     * @param url        Target URL for speed test
     * @param speedSums  Speed sums obtained for a test
     * @param speedAvg   Calculated average across all sample data points
     * @param dataDelta  Total transmitted(downloaded or uploaded) data
     * @param threadCnt  Degree of parallelism used during the test
     * @param delta      Total time spent on downloading/uploading data
     * @param testType   Type of speed test
     * @param transactionId Transaction identifier of the test, may be null
     */
    public SpeedTestResultPayload(Context context, String url, JSONArray speedSums, float speedAvg,
                                  float dataDelta, int threadCnt, long delta, int testType, String transactionId) {
        // The super constructor fills payload; this constructor then adds the test-specific keys
        // to it.
        super(context);
        try {
            payload.put("testUrl", url);
            payload.put("threadCount", threadCnt);
            payload.put("testDuration", delta);
            payload.put("speedResults", speedSums);
            payload.put("averageSpeed", speedAvg);
            payload.put("totalData", dataDelta);
            payload.put("testType", testType);
            // transactionId is left out entirely when none is given.
            if (transactionId != null)
                payload.put("transactionId", transactionId);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public JSONObject getPayload() {
        return payload;
    }

    @Override
    public String getCommand() {
        return "save_speed_test_result";
    }
}
