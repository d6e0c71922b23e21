/*
 * Robolectric tests of the lifecycle callbacks Torrerio registers on the application. Starting and
 * stopping plain activities must post enter and exit events, with screen time, to
 * w/device/app-activity, and an exit must run a due rule's task. setUp points the SDK at a fresh
 * WebServiceStub, sets the service delay to 0 days and registers the callbacks. tearDown stops the
 * stub and clears the database off the main thread. The post helper polls the stub's recorded
 * posts because they arrive from background threads.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.dbtasks.DetermineRulesRequest;
import app.dbtasks.IoScopeHolder;
import app.dbtasks.TorrerioDbHolder;

/** J12: the host app's activity through the registered callbacks, and the rule tasks its exit runs. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebServiceStub server;

    @Before
    public void setUp() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
        SdkPreferences.getInstance().setDelayServiceDays(app, 0);
        Torrerio.registerLifeCycleCallbacks(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Thread clear = new Thread(() -> TorrerioDb.instance.clearAllTables());
        clear.start();
        clear.join();
    }

    /** The n-th POST to path, waiting up to 5 s for it. */
    static WebServiceStub.Post post(WebServiceStub server, String path, int n) throws InterruptedException {
        // Checks once right away, then up to 249 more times at 20 ms each. n counts from 1, so n=2
        // returns found[1]. Returns null if fewer than n posts reached the path in time.
        for (int i = 0; i < 250; i++, Thread.sleep(20)) {
            Object[] found = server.posts.stream().filter(p -> p.path.equals(path)).toArray();
            if (found.length >= n) return (WebServiceStub.Post) found[n - 1];
        }
        return null;
    }

    @Test
    public void enterOnFirstStartExitWithScreenTimeOnLastStop() throws Exception {
        // setup runs create, start and resume; the first start must post enter.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("enter", post(server, "w/device/app-activity", 1).json.getString("event"));

        // Moves the main looper clock 3 s forward, so the screen time measured at stop is 3000 ms
        // within 100 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.pause().stop();
        JSONObject exit = post(server, "w/device/app-activity", 2).json;
        assertEquals("exit", exit.getString("event"));
        // The first entry's section must be the activity's simple class name, Activity.
        JSONObject screen = exit.getJSONArray("activities").getJSONObject(0);
        assertEquals("Activity", screen.getString("section"));
        assertEquals(3000, screen.getLong("durationSum"), 100);
    }

    @Test
    public void dueRuleRunsItsTaskOnceWithinItsGate() throws Exception {
        // The service runs in another host app: the exit is posted from here, and the scheduled rules run here.
        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        // setServices replaces the running-service list with this single entry.
        other.service = new ComponentName("other.host", TorrerioService.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(other));
        // svc answers with 4096 zero bytes, and the rule's thirdPartyServiceUrl points at it.
        server.bytes("svc", new byte[4096]);
        // One rule: event 7, type 1, app uid x, watchedSSIDs ["*"], with a null ETag.
        server.document("determine_rules", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"deviceRules\",\"value\":[{\"eventID\":7,"
                + "\"rule\":1,\"thirdPartyServiceUrl\":\"" + server.endpoint() + "svc\",\"appUids\":[\"x\"],\"watchedSSIDs\":[\"*\"]}]}]}", null);
        // Rules are fetched before any activity runs, so the exit finds rule 7 already loaded.
        RulesManager.getInstance().fetchRules(app, new DetermineRulesRequest(app, null, true).buildSettings().toString(), null);

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the second app-activity post before checking that an exit was among them.
        post(server, "w/device/app-activity", 2);
        assertTrue(server.posts.stream().anyMatch(p -> p.path.equals("w/device/app-activity") && "exit".equals(p.json.optString("event"))));
        // The rule's task must post its result with eventID 7.
        assertEquals(7, post(server, "w/stfuncs/result", 1).json.getInt("eventID"));
        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(app, IoScopeHolder.INSTANCE.getScope());
        // Polls for up to about two seconds until a time for event 7 is stored, so the second exit
        // runs with that time in place.
        for (int i = 0; i < 100 && db.getAppActivityTimes().get(7) == null; i++) Thread.sleep(20);

        // A second enter and exit, followed by a fixed 500 ms wait. The result count must still be
        // 1, so the stored time for 7 keeps the rule from running again.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        Thread.sleep(500);
        assertEquals(1, server.posts.stream().filter(p -> p.path.equals("w/stfuncs/result")).count());
    }
}
