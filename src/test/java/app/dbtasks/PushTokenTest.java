package app.dbtasks;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import net.torrerio.sdk.SdkPreferences;
import net.torrerio.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: a new FCM token, handed on as Torrerio.handleNewFCMToken does, is posted to w/device/pntoken. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    @Test
    public void newTokenIsPosted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebServiceStub server = WebServiceStub.start();
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(context, server.endpoint());
            GcmTokenRegistrar.onTokenChanged(context, "tok-1");
            WebServiceStub.Post post = server.await("w/device/pntoken", 5000);
            assertEquals("tok-1", post.json.getString("pushToken"));
        } finally {
            server.stop();
        }
    }
}
