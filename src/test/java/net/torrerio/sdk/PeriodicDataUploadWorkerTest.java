package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.torrerio.sdk.db.TorrerioDb;
import net.torrerio.stub.WebServiceStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J21: the worker, run twice on a thread without a Looper, uploads once: settings, rules and the hourly rule. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicDataUploadWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebServiceStub server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        Thread clear = new Thread(() -> TorrerioDb.instance.clearAllTables());
        clear.start();
        clear.join();
    }

    @Test
    public void everySecondRunFetchesSettingsAndRulesAndRunsTheHourlyRule() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
        server.bytes("svc", new byte[4096]);
        server.document("get_settings", "{\"errorCode\":0,\"responseParameters\":[]}", "\"s1\"");
        server.document("determine_rules", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"deviceRules\",\"value\":[{\"eventID\":9,"
                + "\"rule\":1,\"thirdPartyServiceUrl\":\"" + server.endpoint() + "svc\"}]}]}", "\"r1\"");

        Thread work = new Thread(() -> {
            for (int run = 0; run < 2; run++) {
                new PeriodicDataUploadWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                        new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
            }
        });
        work.start();
        work.join();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(1, server.posts.stream().filter(p -> "get_settings".equals(p.command)).count());
        assertEquals(1, server.posts.stream().filter(p -> "determine_rules".equals(p.command)).count());
        assertEquals(9, ActivityTrackingTest.post(server, "w/stfuncs/result", 1).json.getInt("eventID"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof PhoneStateReceiver));
    }
}
