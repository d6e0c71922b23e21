package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J19: a trace to 127.0.0.1 over the system ping ends at hop 1, the target's echo reply. */
@RunWith(RobolectricTestRunner.class)
public class TraceRouteTest {

    @Test
    public void traceToLoopbackReportsItsHopToBothListeners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<TraceRouteHop> partial = new CopyOnWriteArrayList<>();
        List<List<TraceRouteHop>> traces = new CopyOnWriteArrayList<>();
        new TraceRoute(context, traces::add, partial::add).start("127.0.0.1", 3);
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
    }
}
