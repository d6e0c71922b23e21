/*
 * Runs ExampleApp under Robolectric against a local WebServiceStub and prints what it observed.
 * The class setup publishes the server's endpoint as a system property, which the app's onCreate
 * reads when it builds the SDK options. The test then sends a life check, a new token and a push
 * message, drains the main looper, and prints the started service, the posted notifications and
 * the posts the server recorded.
 */
package net.torrerio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.BroadcastDispatcher;
import net.torrerio.sdk.SdkPreferences;
import net.torrerio.stub.WebServiceStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** Runs ExampleApp in Robolectric against the web-service stand-in and prints what the SDK did. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {
    private static WebServiceStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WebServiceStub.start();
        // This must be set before ExampleApp.onCreate reads it, which happens when Robolectric
        // creates the application for the test.
        System.setProperty("example.endpoint", server.endpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        ExampleApp app = (ExampleApp) RuntimeEnvironment.getApplication();
        System.out.println("licence check: " + app.licenceAnswer);
        // What initialize starts past the licence check: the life check to the service.
        BroadcastDispatcher.getInstance().sendLifeCheck(app, 1, SdkPreferences.getInstance().getLicenseKey(app));
        // Runs what is queued on the main looper, so work posted by the life check has run before
        // the started service is checked.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("service started: " + (started == null ? "none" : started.getComponent().getClassName()));
        app.onNewToken("example-token");
        Map<String, String> push = new HashMap<>();
        push.put("vlx", "1");
        push.put("command", "launch_info");
        push.put("vlxTransactionID", "tx-example");
        push.put("rich", "1");
        push.put("title", "Hello");
        push.put("message", "From the example");
        app.onMessageReceived(push);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls at most 100 times with 20 ms sleeps, about 2 seconds in all, and idles the main
        // looper each round. It stops as soon as one notification exists; if none appears, the
        // print loop below prints nothing.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Waits on the server, with a 5000 limit, for the w/device/pntoken post that follows
        // onNewToken, so the list printed below can include it.
        server.await("w/device/pntoken", 5000);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
        for (WebServiceStub.Post p : server.posts) {
            System.out.println("server received: POST " + p.path + " command=" + p.command);
        }
    }
}
