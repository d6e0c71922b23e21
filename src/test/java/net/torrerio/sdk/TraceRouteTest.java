package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * J19: a trace to 127.0.0.1 over the system ping ends at hop 1, the target's echo reply; the manager's wrappers
 * (as trigger_traceroute uses them) post the hop to the upload URL and the trace to w/stfuncs/result.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceRouteTest {

    @Test
    public void traceToLoopbackReportsAndPostsItsHop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebServiceStub server = WebServiceStub.start();
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
            List<TraceRouteHop> partial = new CopyOnWriteArrayList<>();
            List<List<TraceRouteHop>> traces = new CopyOnWriteArrayList<>();
            new TraceRoute(context, new NetworkSpeedManager.TraceRouteDispatcher(traces::add, context, "127.0.0.1", "tx"),
                    new NetworkSpeedManager.PartialTraceResultRelay(server.endpoint() + "st/hops", context, "127.0.0.1",
                            "tx", partial::add)).start("127.0.0.1", 3);
            for (int i = 0; i < 200 && traces.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertEquals(1, traces.size());
            List<TraceRouteHop> hops = traces.get(0);
            assertEquals(1, hops.size());
            assertEquals("127.0.0.1", hops.get(0).getIp());
            assertEquals(1, hops.get(0).getTtl());
            // The echo reply is a hop with a time, not "*" with -1 ms.
            assertTrue(hops.get(0).getMs() >= 0);
            assertSame(hops.get(0), partial.get(0));

            JSONObject trace = server.last("w/stfuncs/result").json;
            assertEquals("save_traceroute_result", trace.getString("command"));
            assertEquals("127.0.0.1", trace.getString("testUrl"));
            assertEquals("127.0.0.1", trace.getJSONArray("traceResults").getJSONObject(0).getString("ipAddress"));
            JSONObject hop = server.last("st/hops").json;
            assertEquals("tx", hop.getString("transactionId"));
            assertEquals(1, hop.getInt("ttl"));
        } finally {
            server.stop();
        }
    }
}
