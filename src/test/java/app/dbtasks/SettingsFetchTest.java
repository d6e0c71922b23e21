/*
 * Robolectric tests of RemoteSettings and RulesManager against a WebServiceStub that serves
 * get_settings and determine_rules replies with an ETag. Each test fetches once and checks what
 * was applied. It then clears the in-memory ETag to act like a new process, reloads the stored
 * copy, and fetches again to see the stored ETag sent as If-None-Match. The settings singleton,
 * both ETags and the database outlive a single test, so tearDown resets all of them.
 */
package app.dbtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import net.torrerio.sdk.RemoteSettings;
import net.torrerio.sdk.RulesManager;
import net.torrerio.sdk.SdkPreferences;
import net.torrerio.sdk.db.TorrerioDb;
import net.torrerio.stub.WebServiceStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The worker's settings and rules step: fetched with their ETags, applied, stored, and a 304 applies nothing. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton: fields changed here stay changed for later tests unless tearDown
     * resets them.
     */
    private final RemoteSettings settings = RemoteSettings.getInstance();
    private WebServiceStub server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Restores false and 86400000 ms, the values the next test starts from.
        settings.geofenceEnabled = false;
        settings.ruleDownloaderDuration = 86400000;
        WebServiceRequest.Companion.setSettingsETag(null);
        WebServiceRequest.Companion.setRulesETag(null);
        // clearAllTables runs on its own thread, which is then joined, because Room rejects it on
        // the main thread.
        Thread clear = new Thread(() -> TorrerioDb.instance.clearAllTables());
        clear.start();
        clear.join();
    }

    @Test
    public void settingsAppliedStoredAndNotRefetchedWhenUnchanged() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
        // Served with ETag "s1". The flag arrives as the string true and the duration as a number,
        // and both must be applied.
        server.document("get_settings", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"AND_GEOFENCE_ENABLED\","
                + "\"value\":\"true\"},{\"name\":\"RULE_DOWNLOADER_DURATION\",\"value\":7200000}]}", "\"s1\"");
        WebServiceRequest.Companion.setSettingsETag(null);

        settings.fetchSettingsBlocking(context, "key", true);
        assertEquals("get_settings", server.posts.get(0).command);
        assertTrue(settings.geofenceEnabled);
        // 7200000 ms replaces the 86400000 that tearDown restores.
        assertEquals(7200000, settings.ruleDownloaderDuration);

        // A new process: the stored reply and ETag are applied, and the next fetch is answered 304.
        settings.geofenceEnabled = false;
        WebServiceRequest.Companion.setSettingsETag(null);
        // Called after the flag and the in-memory ETag are cleared. This call must bring the flag
        // back from the stored reply, and the next fetch must send the stored ETag.
        settings.applySettingsJson(context, "", false, true);
        assertTrue(settings.geofenceEnabled);
        settings.geofenceEnabled = false;
        // The stub answers this request with 304, so the flag cleared just before stays false.
        settings.fetchSettingsBlocking(context, "key", true);
        assertEquals("\"s1\"", server.posts.get(1).headers.getFirst("If-None-Match"));
        assertFalse(settings.geofenceEnabled);

        // An error reply and an unreachable server change nothing.
        server.document("get_settings", "{\"errorCode\":5,\"responseParameters\":[{\"name\":\"AND_GEOFENCE_ENABLED\","
                + "\"value\":\"true\"}]}", "\"s2\"");
        // errorCode 5 with a new ETag must not apply its flag. Then, with the server stopped, the
        // fetch must neither throw nor change anything.
        settings.fetchSettingsBlocking(context, "key", true);
        server.stop();
        settings.fetchSettingsBlocking(context, "key", true);
        assertFalse(settings.geofenceEnabled);
    }

    @Test
    public void rulesSplitStoredAndNotRefetchedWhenUnchanged() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
        // Two rules of type 4. The one with appUids is expected in the scheduled list and the one
        // without it in the hourly list.
        server.document("determine_rules", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"deviceRules\",\"value\":["
                + "{\"eventID\":7,\"rule\":4,\"thirdPartyServiceUrl\":\"u\",\"appUids\":[\"com.a\"]},"
                + "{\"eventID\":8,\"rule\":4,\"thirdPartyServiceUrl\":\"u\"}]}]}", "\"r1\"");
        WebServiceRequest.Companion.setRulesETag(null);
        RulesManager rules = RulesManager.getInstance();
        // The same request body is sent on both fetches.
        String body = new DetermineRulesRequest(context, "key", true).buildSettings().toString();

        rules.fetchRules(context, body, null);
        assertEquals("determine_rules", server.posts.get(0).command);
        assertEquals(7, rules.getScheduledRules().get(0).getEventId());
        assertEquals(8, rules.getHourlyRules().get(0).getEventId());

        // A new process loads the stored rules and ETag; the next fetch is answered 304 and keeps them.
        WebServiceRequest.Companion.setRulesETag(null);
        // loadRules reads the stored rules and ETag back after the in-memory ETag has been
        // cleared.
        rules.loadRules(context);
        rules.fetchRules(context, body, null);
        assertEquals("\"r1\"", server.posts.get(1).headers.getFirst("If-None-Match"));
        // After the 304, both rules are still held.
        assertEquals(2, rules.getAllRules().size());
    }
}
