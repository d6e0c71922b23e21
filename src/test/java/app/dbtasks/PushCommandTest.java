/*
 * Robolectric tests that feed push data maps into Torrerio.handleFCMMessageData or
 * TorrerioDefaultMessagingService.onMessageReceived. Each test follows a command to what it
 * produces: the activity it starts, the notification it posts, the broadcast it sends, or the
 * status it reports to a WebServiceStub. The push helper gives every map the vlx flag, the command
 * and a fixed transaction id, so each test adds only its command-specific pairs. Screens are built
 * from the intents the shadow application recorded, and their dialogs are read through
 * ShadowAlertDialog after the main looper is idled. The install, find and failSubResource helpers
 * fake package entries, search a view tree depth-first and replay sub-resource failures.
 */
package app.dbtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import net.torrerio.sdk.ModeReceiver;
import net.torrerio.sdk.MultilineDialog;
import net.torrerio.sdk.NotificationOpenedReceiver;
import net.torrerio.sdk.PromotionDialog;
import net.torrerio.sdk.R;
import net.torrerio.sdk.SdkPreferences;
import net.torrerio.sdk.Torrerio;
import net.torrerio.sdk.VLagDialog;
import net.torrerio.sdk.fcm.TorrerioDefaultMessagingService;
import net.torrerio.stub.WebServiceStub;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J14-J16: FCM data maps (all values strings) through Torrerio / the messaging service to their screens and status posts. */
@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {
    /**
     * The Robolectric application. Every shadowOf(app) query below reads the activities and
     * broadcasts started on it during the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the three fixed keys first, then reads pairs as alternating key and value, so push("x",
     * "a", "1") adds a=1. A later pair with the same key replaces a fixed key, because HashMap.put
     * overwrites.
     */
    private Map<String, String> push(String command, String... pairs) {
        Map<String, String> data = new HashMap<>();
        // vlx=1 marks the map for the SDK. The ignore test removes this key and expects nothing to
        // start.
        data.put("vlx", "1");
        data.put("command", command);
        // The transaction id that the status post must echo back. launchInfo checks for it as tx1.
        data.put("vlxTransactionID", "tx1");
        // Steps by two: i is the key and i + 1 is its value.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void launchInfoPostsNotificationWhoseTapOpensTextDialog() throws Exception {
        // Tests that expect a status post start their own stub and point the SDK endpoint at it
        // before sending the push.
        WebServiceStub server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
        // rich=1 with a title, a message and two openUrl buttons. The buttons differ only in title
        // and parameter, and the action-intent assert below checks that this difference survives.
        Torrerio.handleFCMMessageData(app, push("launch_info", "rich", "1", "title", "Hello", "message", "Body",
                "buttonActions", "[{\"action\":\"openUrl\",\"title\":\"A\",\"parameter\":\"http://127.0.0.1/a\"},"
                        + "{\"action\":\"openUrl\",\"title\":\"B\",\"parameter\":\"http://127.0.0.1/b\"}]"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification arrives asynchronously. The loop polls for id 99 up to 100 times at 20
        // ms, about two seconds, before reading it.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(99) == null; i++) {
            Thread.sleep(20);
        }
        Notification n = shadowOf(nm).getNotification(99);
        assertEquals("Hello", shadowOf(n).getContentTitle().toString());
        // A channel with id torrerio must exist and carry the name Promotions.
        assertEquals("Promotions", nm.getNotificationChannel("torrerio").getName().toString());
        assertEquals(2, n.actions.length);
        // The saved intents behind the two action PendingIntents must carry different parameter
        // extras, here /a and /b.
        assertNotEquals(shadowOf(n.actions[0].actionIntent).getSavedIntent().getStringExtra("parameter"),
                shadowOf(n.actions[1].actionIntent).getSavedIntent().getStringExtra("parameter"));

        // The tap is replayed by building NotificationOpenedReceiver from the intent saved in
        // contentIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationOpenedReceiver.class, tap).create();
        // The tap is expected to start MultilineDialog and to post status 3 for tx1 to
        // w/push/status.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MultilineDialog.class.getName(), started.getComponent().getClassName());
        // await blocks for up to 5000 ms waiting for the status post. The stub is stopped only
        // after that.
        WebServiceStub.Post accepted = server.await("w/push/status", 5000);
        server.stop();
        assertEquals("tx1", accepted.json.getString("vlxTransactionID"));
        assertEquals(3, accepted.json.getInt("status"));

        // MultilineDialog is built from the intent the tap started. Idling the main looper lets
        // its AlertDialog show before it is looked up.
        MultilineDialog dialog = Robolectric.buildActivity(MultilineDialog.class, started).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The message view inside the dialog layout must show the pushed message, Body.
        assertEquals("Body", ((TextView) shown.findViewById(R.id.vlx_multiline_dialog_message_view)).getText().toString());
    }

    @Test
    public void launchBrowserOpensPushedUrl() {
        // With isSilent=1 the screen is expected to start directly, with no notification, so it is
        // read right after the call.
        Torrerio.handleFCMMessageData(app, push("launch_browser", "isSilent", "1", "url", "http://127.0.0.1/page"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PromotionDialog.class.getName(), started.getComponent().getClassName());

        PromotionDialog screen = Robolectric.buildActivity(PromotionDialog.class, started).create().get();
        // For launch_browser, PromotionDialog is expected to hand the URL to an ACTION_VIEW intent
        // and finish itself.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/page", view.getDataString());
        assertTrue(screen.isFinishing());
    }

    /** A web view whose pages load: the client gets onPageStarted / onPageFinished on the main looper. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        public LoadingWebView() {
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void dialogCommandOpensPromotionDialogWithPushedPage() throws Exception {
        WebServiceStub server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
        // Registers a package under this name as installed through the shadow package manager. The
        // launch_dialog, launch_webview and launch_vlag tests do this first; launch_browser does
        // not.
        install("com.google.android.webview");
        // positiveButtonColor is passed as a hex string, like every value in the map.
        Torrerio.handleFCMMessageData(app, push("launch_dialog", "isSilent", "1", "url", "http://127.0.0.1/offer",
                "positiveButtonColor", "#FF0000"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PromotionDialog.class.getName(), started.getComponent().getClassName());

        PromotionDialog screen = Robolectric.buildActivity(PromotionDialog.class, started).create().get();
        // Idling lets the LoadingWebView page callbacks run and lets the dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        // HtmlDialogView is found by walking the dialog's decor view. Its last loaded URL must be
        // the pushed one.
        HtmlDialogView page = find(shown.getWindow().getDecorView(), HtmlDialogView.class);
        assertEquals("http://127.0.0.1/offer", shadowOf(page).getLastLoadedUrl());
        WebServiceStub.Post status = server.await("w/push/status", 5000);
        server.stop();
        // This status post carries 18, whereas the tapped notification in launchInfo reported 3.
        assertEquals(18, status.json.getInt("status"));

        // An image failing after the page is shown must leave both the dialog and the activity
        // open.
        failSubResource(page);
        assertTrue(shown.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void webviewCommandPageStaysOpenWhenAnImageOfItFails() {
        install("com.google.android.webview");
        Torrerio.handleFCMMessageData(app, push("launch_webview", "isSilent", "1", "url", "http://127.0.0.1/page"));
        PromotionDialog screen = Robolectric.buildActivity(PromotionDialog.class, shadowOf(app).getNextStartedActivity())
                .create().get();
        // Here the page is a MobileDataWebView in the activity's own window rather than in a
        // dialog. An image failure must still not finish the activity.
        failSubResource(find(screen.getWindow().getDecorView(), MobileDataWebView.class));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void vlagTapOpensTheInstalledAppWhenItsLinkHasNoHandler() throws Exception {
        install("com.google.android.webview");
        ComponentName partner = new ComponentName(install("com.example.partner"), "com.example.partner.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(partner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(partner, launcher);
        shadowOf(app).checkActivities(true);
        // The PushCommand is built straight from JSON and passed as the push_notification extra,
        // without handleFCMMessageData. Because the _3rdPartyKey link has no handler, the tap must
        // open the launcher activity of the package in appUID.
        PushCommand vlag = PushCommand.fromJson(new JSONObject().put("command", "launch_vlag")
                .put("url", "http://127.0.0.1/vlag").put("_3rdPartyKey", "partner://offer").put("appUID", partner.getPackageName()));
        VLagDialog screen = Robolectric.buildActivity(VLagDialog.class,
                new Intent(app, VLagDialog.class).putExtra("push_notification", vlag)).create().get();
        // The first ImageView found in the window is clicked as the tap target.
        find(screen.getWindow().getDecorView(), ImageView.class).performClick();
        assertEquals(partner, shadowOf(screen).getNextStartedActivity().getComponent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void launchSmsOpensComposerThroughMessagingService() {
        // Holds the same kind of map a handleFCMMessageData push takes, but delivers it the way
        // FCM does, through the service's onMessageReceived.
        Map<String, String> data = push("launch_sms", "isSilent", "1", "smsTo", "555", "smsMessage", "hi");
        Robolectric.buildService(TorrerioDefaultMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        Intent sms = shadowOf(app).getNextStartedActivity();
        // smsTo becomes an sms: URI and smsMessage becomes the sms_body extra.
        assertEquals("sms:555", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
    }

    @Test
    public void modeCommandsBroadcastTheirModeToModeReceiver() {
        // Neither command opens a screen. Their broadcasts must appear in call order, so indexes 0
        // and 1 match the two calls.
        Torrerio.handleFCMMessageData(app, push("update_rules"));
        Torrerio.handleFCMMessageData(app, push("trigger_location"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("net.torrerio.sdk.TRIGGER_RULES", sent.get(0).getAction());
        assertEquals("net.torrerio.sdk.TRIGGER_LOCATION", sent.get(1).getAction());
        // Only the second broadcast's component is checked: it must be addressed explicitly to
        // ModeReceiver.
        assertEquals(ModeReceiver.class.getName(), sent.get(1).getComponent().getClassName());
    }

    @Test
    public void unknownOrMissingCommandNoVlxBadNumberOrDeeplinkWithoutTargetIsIgnored() {
        // None of the five maps may start an activity: an unknown command, launch_deeplink with no
        // target, a null command, a map without vlx, and a waitTime that is not a number.
        Torrerio.handleFCMMessageData(app, push("no_such_command", "isSilent", "1"));
        Torrerio.handleFCMMessageData(app, push("launch_deeplink", "isSilent", "1"));
        // push(null) stores a null value under command in the HashMap.
        Torrerio.handleFCMMessageData(app, push(null, "isSilent", "1"));
        Map<String, String> noVlx = push("launch_sms", "isSilent", "1", "smsTo", "555", "smsMessage", "hi");
        noVlx.remove("vlx");
        Map<String, String> badWait = push("launch_sms", "isSilent", "1", "smsTo", "555", "smsMessage", "hi",
                "waitTime", "soon");
        TorrerioDefaultMessagingService service = Robolectric.buildService(TorrerioDefaultMessagingService.class)
                .create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(noVlx).build());
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(badWait).build());
        // getNextStartedActivity is null here only if none of the five calls started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Adds a bare PackageInfo with a matching ApplicationInfo to the shadow package manager. It
     * returns the name so the call can be used inline, as in the vlag test.
     */
    private String install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return packageName;
    }

    /** An image of the page fails, first with HTTP 404, then with a network error, as the web view reports them. */
    private static void failSubResource(WebView page) {
        // A dynamic proxy implements WebResourceRequest: getUrl returns the image URL, every
        // boolean method returns false (so isForMainFrame is false), and any other method returns
        // null.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl")
                        ? Uri.parse("http://127.0.0.1/logo.png") : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        // The failures go straight to the client the page registered, bypassing any real loading.
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onReceivedHttpError(page, image, new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        // The WebResourceError argument is passed as null.
        client.onReceivedError(page, image, null);
    }

    /**
     * Pre-order depth-first search: returns v itself if it matches, otherwise the first match
     * among its children in index order, or null if none is found.
     */
    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
