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

/** J19: a trace to 127.0.0.1 over the system ping ends at hop 1, the target's echo reply; one to an unknown host ends at once. */
@RunWith(RobolectricTestRunner.class)
public class TraceRouteTest {

    private final List<TraceRouteHop> partial = new CopyOnWriteArrayList<>();
    private final List<List<TraceRouteHop>> traces = new CopyOnWriteArrayList<>();

    private void trace(String host) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        new TraceRoute(context, traces::add, partial::add).start(host, 3);
        for (int i = 0; i < 200 && traces.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(1, traces.size());
    }

    @Test
    public void traceToLoopbackReportsItsHopToBothListeners() throws Exception {
        trace("127.0.0.1");
        List<TraceRouteHop> hops = traces.get(0);
        assertEquals(1, hops.size());
        assertEquals("127.0.0.1", hops.get(0).getIp());
        assertEquals(1, hops.get(0).getTtl());
        // The echo reply is a hop with a time, not "*" with -1 ms.
        assertTrue(hops.get(0).getMs() >= 0);
        assertSame(hops.get(0), partial.get(0));
    }

    /** A host that ping cannot resolve gives no output: the trace ends, and the listener still hears of it. */
    @Test
    public void traceToAnUnknownHostReportsNoHops() throws Exception {
        trace("nohost.invalid");
        assertTrue(traces.get(0).isEmpty());
    }
}
