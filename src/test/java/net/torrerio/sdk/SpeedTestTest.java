/*
 * Runs the speed-test paths end to end against a local WebServiceStub. The two speed tests send a
 * vlx_st_test intent to STReceiver, then poll the server until the result POST arrives, advancing
 * Robolectric's main looper between real sleeps. Each result is checked for its command, test type
 * and transaction id, along with the sample POSTs sent to the job's uploadUrl. The error and ping
 * tests skip the broadcast: they call NetworkSpeedManager directly with listeners and count the
 * callbacks.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** J18: download and upload tests started by the vlx_st_test broadcast to STReceiver, as trigger_speed_test sends it; the listeners. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WebServiceStub server;

    @Before
    public void setUp() throws Exception {
        server = WebServiceStub.start();
        // The endpoint is stored before each test, so result and sample posts reach this server.
        SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
        // Serves 256 KiB of zeros as the download target; a GET of any path without bytes answers
        // 404.
        server.bytes("st/file.bin", new byte[256 * 1024]);
    }

    @After
    public void tearDown() {
        // Each test starts its own server on a fresh ephemeral port, so this one is stopped with
        // no delay.
        server.stop();
    }

    private void broadcast(String testType, String url) throws Exception {
        Intent intent = new Intent(context, STReceiver.class).setAction("net.torrerio.sdk.vlx_st_test");
        intent.putExtra("package_name", context.getPackageName());
        // The id carries the test type, for example "tx-2" for upload, which awaitResult and the
        // sample checks compare against.
        intent.putExtra("vlx_transaction_id", "tx-" + testType);
        // The job's fields are all strings (sampleCount and threadCount "2", duration "2000"), and
        // samples go to st/samples on this same server.
        intent.putExtra("vlx_st_obj", SpeedTestJob.fromJson(new JSONObject().put("jobId", "1").put("testType", testType)
                .put("url", url).put("uploadUrl", server.endpoint() + "st/samples").put("sampleCount", "2")
                .put("threadCount", "2").put("duration", "2000")));
        context.sendBroadcast(intent);
    }

    private WebServiceStub.Post awaitPost(String path) throws Exception {
        // At most 150 rounds, each advancing the looper 200 ms of virtual time and sleeping 100 ms
        // of real time, so about 15 s of wall clock; the result may still be null.
        for (int i = 0; i < 150 && server.last(path) == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return server.last(path);
    }

    private JSONObject awaitResult(String testType) throws Exception {
        // If no result post came, awaitPost gives null and reading .json throws
        // NullPointerException, failing the test here.
        JSONObject result = awaitPost("w/stfuncs/result").json;
        assertEquals("save_speed_test_result", result.getString("command"));
        // testType goes out as the string "1" or "2" but must come back as an integer.
        assertEquals(Integer.parseInt(testType), result.getInt("testType"));
        assertEquals("tx-" + testType, result.getString("transactionId"));
        return result;
    }

    @Test
    public void downloadTestPostsSamplesAndResult() throws Exception {
        broadcast("1", server.endpoint() + "st/file.bin");
        JSONObject result = awaitResult("1");
        // The whole result JSON is the failure message when the average is not positive.
        assertTrue(result.toString(), result.getDouble("averageSpeed") > 0);
        WebServiceStub.Post sample = server.last("st/samples");
        assertEquals(1, sample.json.getInt("testType"));
        assertEquals("tx-1", sample.json.getString("transactionId"));
    }

    @Test
    public void uploadTestPostsSamplesAndResult() throws Exception {
        SpeedTestController.getInstance(context).speedManager.setUploadLimit(4L << 20);
        // st/upload has no bytes entry and its bodies are not JSON, so they are recorded with json
        // null; that is why only their presence is checked.
        broadcast("2", server.endpoint() + "st/upload");
        JSONObject result = awaitResult("2");
        assertTrue(result.getJSONArray("speedResults").length() > 0);
        assertNotNull(server.last("st/upload"));
        assertEquals(2, server.last("st/samples").json.getInt("testType"));
    }

    @Test
    public void unreachableDownloadEndsInOnError() throws Exception {
        AtomicInteger errors = new AtomicInteger();
        // The path has no bytes registered, so the download GET answers 404.
        new NetworkSpeedManager().startDownloadTest(context, new SpeedTestResultListener() {
            public void onError() { errors.incrementAndGet(); }
            public void onSpeedTestResult(ArrayList<Double> samples, double avg, int status, String name) { }
            public void uploadDataSuccess() { }
            public void uploadDataFailure() { }
        }, null, server.endpoint() + "st/missing.bin", "", 2000, 1, "tx");
        for (int i = 0; i < 40 && errors.get() == 0; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Exactly one onError is expected; a second call would also fail.
        assertEquals(1, errors.get());
        // No result may be posted after an error.
        assertNull(server.last("w/stfuncs/result"));
    }

    @Test
    public void pingListenerGetsTheResultAsIspStatus() throws Exception {
        // Slots 0 to 2 hold the gateway, ISP and target results as onPingResult hands them over.
        PingResult[] results = new PingResult[3];
        AtomicInteger uploaded = new AtomicInteger();
        new NetworkSpeedManager().pingHost(context, new PingTestResultListener() {
            public void onError() { }
            public void onPingResult(String ip, String host, String ispIp, PingResult gateway, PingResult isp, PingResult target) {
                results[0] = gateway; results[1] = isp; results[2] = target;
            }
            public void uploadDataSuccess() { uploaded.incrementAndGet(); }
            public void uploadDataFailure() { }
        }, 1, "127.0.0.1", "tx");
        // Waits for uploadDataSuccess, up to 100 rounds of 200 ms looper time plus 50 ms sleep.
        for (int i = 0; i < 100 && uploaded.get() == 0; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, uploaded.get());
        assertEquals(1, results[1].getDelays().size());
        assertNull(results[2]);
    }
}
