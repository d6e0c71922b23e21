package app.dbtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import net.torrerio.sdk.SdkPreferences;
import net.torrerio.sdk.Torrerio;
import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** J18-J20 started by their pushes: trigger_speed_test, trigger_traceroute, get_device_state, ip_activity. */
@RunWith(RobolectricTestRunner.class)
public class MeasurePushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebServiceStub server;

    @Before
    public void setUp() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject push(String path, String command, String... pairs) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("vlx", "1");
        data.put("command", command);
        data.put("vlxTransactionID", "tx-" + command);
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        Torrerio.handleFCMMessageData(app, data);
        for (int i = 0; i < 150 && server.last(path) == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertNotNull(command, server.last(path));
        return server.last(path).json;
    }

    @Test
    public void speedTestPushRunsThePingJob() throws Exception {
        JSONObject result = push("w/stfuncs/result", "trigger_speed_test", "vlxSpeedTest", new JSONObject()
                .put("jobId", "1").put("testType", "5").put("url", "127.0.0.1").put("sampleCount", "2").toString());
        assertEquals(5, result.getInt("testType"));
        assertEquals(2, result.getJSONArray("speedResults").length());
        assertEquals("tx-trigger_speed_test", result.getString("transactionId"));
    }

    @Test
    public void traceroutePushPostsHopAndTrace() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
        JSONObject trace = push("w/stfuncs/result", "trigger_traceroute", "target", "127.0.0.1",
                "uploadUrl", server.endpoint() + "st/hops");
        assertEquals("save_traceroute_result", trace.getString("command"));
        assertEquals("127.0.0.1", trace.getString("testUrl"));
        assertTrue(trace.getBoolean("roaming"));
        assertEquals("127.0.0.1", trace.getJSONArray("traceResults").getJSONObject(0).getString("ipAddress"));
        JSONObject hop = server.last("st/hops").json;
        assertEquals(1, hop.getInt("ttl"));
        assertEquals("tx-trigger_traceroute", hop.getString("transactionId"));
    }

    @Test
    public void deviceStatePushPostsStatus() throws Exception {
        JSONObject status = push("w/device/status", "get_device_state");
        assertEquals("get_device_status", status.getString("command"));
        assertEquals("tx-get_device_state", status.getString("transactionId"));
    }

    @Test
    public void ipActivityPushPostsDeviceInfo() throws Exception {
        assertEquals("ip_activity", push("w/device/ip-activity", "ip_activity").getString("command"));
    }
}
