/*
 * Checks the network-usage pipeline from end to end under Robolectric. Setup fakes a connected
 * mobile network and an operator code, then feeds two byte-counter readings, a minute apart, into
 * NetworkStatsSampler. Each test reads the result back by a different route: the public usage
 * queries, an aggregate-and-upload to a local stub server followed by the purge of stored rows, or
 * a check that no samples are added once the service is destroyed. The UidTraffic shadow holds the
 * counters in static fields, so each reading is written just before the sample call that consumes
 * it.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.torrerio.sdk.db.TorrerioDb;
import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.TorrerioDbHolder;

/** J22 sampling, aggregation, upload and purge; J10 data usage read back from what was stored. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkStatsTest.UidTraffic.class)
public class NetworkStatsTest {
    /** Robolectric's traffic shadow, with per-uid byte counts. */
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        /**
         * Shared across all uids: both overridden methods ignore their uid argument and return
         * these, so the app's own uid sees whatever the test last wrote.
         */
        static long rx;
        static long tx;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Order matters here. Network type, operator, permission and signal are set before the first
     * sample so the stored rows carry them, and activeSessions is emptied so nothing from an
     * earlier test leaks in. Between the readings rx goes from 1000 to 51000 and tx from 500 to
     * 2500, a delta of 50000 and 2000 that the tests expect back.
     */
    @Before
    public void sampleTwiceOnMobile() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("26201");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CellSignalMonitor.updateSignal(context, new SignalStrength());
        TorrerioService.activeSessions.clear();
        UidTraffic.rx = 1000;
        UidTraffic.tx = 500;
        NetworkStatsSampler.sample(context);
        // Advances the main looper clock by a minute so the second sample lands a full interval
        // after the first.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        UidTraffic.rx = 51000;
        UidTraffic.tx = 2500;
        NetworkStatsSampler.sample(context);
    }

    @After
    public void clear() throws Exception {
        // The tables are cleared on a separate thread and join waits for it, so the next test
        // starts with an empty database.
        Thread clear = new Thread(() -> TorrerioDb.instance.clearAllTables());
        clear.start();
        clear.join();
    }

    @Test
    public void sampledBytesAreTheDataUsageOfTheirNetworkAndDay() {
        // Querying from an hour ago covers both samples taken in setup; the last assertion queries
        // from a minute ahead and must find nothing.
        long today = System.currentTimeMillis() - 3600000;
        List<DataUsage> total = Torrerio.getTotalDataUsage(context, today);
        assertEquals(1, total.size());
        assertEquals(context.getPackageName(), total.get(0).getPackage());
        // 51000 − 1000 from the two readings; tx below is 2500 − 500.
        assertEquals(50000, total.get(0).getRx());
        assertEquals(2000, total.get(0).getTx());
        assertEquals(NetworkType.MOBILE, total.get(0).getType());
        assertEquals(1, Torrerio.getSpecificDataUsage(context, NetworkType.MOBILE, today).size());
        assertTrue(Torrerio.getSpecificDataUsage(context, NetworkType.WIFI, today).isEmpty());
        assertTrue(Torrerio.getTotalDataUsage(context, System.currentTimeMillis() + 60000).isEmpty());
    }

    @Test
    public void aggregatedStatsAreUploadedThenPurged() throws Exception {
        WebServiceStub server = WebServiceStub.start();
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
            // Roaming is switched on only after sampling, yet the upload's roaming flag must be
            // true, so the flag reflects the state at upload time.
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
            NetworkStatsSampler.aggregateAndUpload(context);
            // Blocks for up to 5000 ms until the stub receives a post on that path.
            WebServiceStub.Post post = server.await("w/stfuncs/result", 5000);
            assertEquals("save_speed_info", post.command);
            assertTrue(post.json.getBoolean("roaming"));
            JSONObject session = post.json.getJSONArray("infoList").getJSONObject(0);
            assertEquals(50000, session.getJSONObject("speedInfo").getLong("rxData"));
            assertEquals("26201", session.getJSONObject("mobileInfo").getString("operatorCode"));
            assertEquals(context.getPackageName(), session.getJSONArray("networkStatsInfoList").getJSONObject(0).getString("uidName"));
            TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
            // The purge is not finished when the post arrives, so this polls up to 50 × 20 ms, one
            // second in all, for the aggregated table to empty.
            for (int i = 0; i < 50 && !db.getAggSpeedStats().isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(db.getAggSpeedStats().isEmpty());
            assertTrue(db.getAllStats().isEmpty());
            // Usage queries still answer after the purge: querying from time 0 reports the same
            // 50000 received bytes.
            assertEquals(50000, Torrerio.getTotalDataUsage(context, 0).get(0).getRx());
        } finally {
            server.stop();
        }
    }

    @Test
    public void samplingEndsWithTheService() throws Exception {
        // The row count before the service runs is the baseline. After destroy, moving rx and
        // idling a minute must add no rows.
        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
        int rows = db.getAllStats().size();
        ServiceController<TorrerioService> service = Robolectric.buildService(TorrerioService.class).create();
        service.get().startMonitoring();
        service.destroy();
        UidTraffic.rx = 101000;
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Real time for any background write to land before the rows are counted.
        Thread.sleep(300);
        assertEquals(rows, db.getAllStats().size());
    }
}
