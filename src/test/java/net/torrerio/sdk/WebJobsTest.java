/*
 * Starts each web job through a public Torrerio call, the messaging service or an FCM data map. It
 * then waits up to 5 s on a local WebServiceStub for the matching POST and checks that POST's
 * command and JSON. setUp points the endpoint at the server and sets the delay days to 0, the
 * value for which the delay gate answers false.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import net.torrerio.sdk.fcm.TorrerioDefaultMessagingService;
import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** J7, J8, J9, J13 and J20's ip_activity, started as the host app and FCM start them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WebServiceStub server;

    @Before
    public void setUp() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
        SdkPreferences.getInstance().setDelayServiceDays(context, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void customDataIsPostedWithTheAppPrefix() throws Exception {
        // With the prefix "shop_", the key "tier" must arrive as "shop_tier" inside customData.
        SdkPreferences.getInstance().setAppPrefix(context, "shop_");
        Torrerio.sendCustomData(context, new JSONObject().put("tier", "gold"));
        // Runs the main looper's queued tasks once before waiting for the post.
        ShadowLooper.idleMainLooper();
        WebServiceStub.Post post = server.await("w/user/customize", 5000);
        assertEquals("save_custom_data", post.command);
        assertEquals("gold", post.json.getJSONObject("customData").getString("shop_tier"));
    }

    @Test
    public void msisdnIsRegisteredAndAnEmptyOneIsNot() throws Exception {
        // The empty msisdn is sent first so the size check below can show it posted nothing.
        Torrerio.sendMsisdn(context, "");
        Torrerio.sendMsisdn(context, "905551112233");
        WebServiceStub.Post post = server.await("w/user/register", 5000);
        assertEquals("register_msisdn", post.command);
        assertEquals("905551112233", post.json.getString("msisdn"));
        // Only one POST in total reached the server, the one for the non-empty number.
        assertEquals(1, server.posts.size());
    }

    @Test
    public void dataUsageStatusGoesToTheGivenEndpoint() throws Exception {
        String endpoint = server.endpoint();
        // The stored endpoint now points at port 1 on loopback, so the post can reach this server
        // only through the endpoint passed to sendDataUsageStatus.
        SdkPreferences.getInstance().setWebServiceEndpoint(context, "http://127.0.0.1:1/");
        Torrerio.sendDataUsageStatus(context, endpoint, true);
        WebServiceStub.Post post = server.await("w/device/activation-status", 5000);
        assertEquals("activation_status", post.command);
        assertTrue(post.json.getBoolean("isDataUsageAccepted"));
    }

    @Test
    public void newFcmTokenIsPostedEncryptedUnderTheUploadRule() throws Exception {
        // uploadEncryptRule lives on a shared singleton, so finally resets it to keep later tests
        // unaffected.
        RemoteSettings.getInstance().uploadEncryptRule = true;
        try {
            Robolectric.setupService(TorrerioDefaultMessagingService.class).onNewToken("tok-1");
            WebServiceStub.Post post = server.await("w/device/pntoken", 5000);
            assertEquals("tok-1", post.json.getString("pushToken"));
            // The server decrypts a body only when this header is present, so a readable pushToken
            // together with the header shows the encrypted upload was read back.
            assertEquals("YOUR_VLX_EC_TOKEN", post.headers.getFirst("X-VLX-Ec"));
        } finally {
            RemoteSettings.getInstance().uploadEncryptRule = false;
        }
    }

    @Test
    public void ipActivityPushIsAnsweredWithAPost() throws Exception {
        Map<String, String> push = new HashMap<>();
        // The map carries vlx "1" and the command name, as an FCM data message would.
        push.put("vlx", "1");
        push.put("command", "ip_activity");
        Torrerio.handleFCMMessageData(context, push);
        assertEquals("Android", server.await("w/device/ip-activity", 5000).json.getString("osName"));
    }
}
