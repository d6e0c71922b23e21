/*
 * Creates TorrerioService before each test, with a local WebServiceStub as its endpoint. Each test
 * delivers intents to it, either as start commands through the ServiceController or as app
 * broadcasts drained from the main looper. It then checks one side effect: a request on the stub,
 * a static field, a stored package row or the recorded broadcasts. tearDown destroys the service
 * and stops the stub, so each test works with a newly created service.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.torrerio.sdk.locationUpload.LocationUpdatesReceiver;
import net.torrerio.stub.WebServiceStub;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.TorrerioDbHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** J17/J21: a push command's mode broadcast reaching the running service, and a device event it posts. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebServiceStub server;
    private ServiceController<TorrerioService> service;

    @Before
    public void setUp() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
        // Only create() is called; each test supplies its own start intent or relies on
        // broadcasts.
        service = Robolectric.buildService(TorrerioService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    @Test
    public void rulesModeReachesTheServiceWhichFetchesTheRules() throws Exception {
        // The service is listed as running before the mode is sent; the dispatched mode then
        // appears as a started-service intent for TorrerioService.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TorrerioService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        BroadcastDispatcher.getInstance().sendMode(app, "net.torrerio.sdk.TRIGGER_RULES");
        shadowOf(Looper.getMainLooper()).idle();
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(TorrerioService.class.getName(), forwarded.getComponent().getClassName());
        // Robolectric only records startService calls, so the forwarded intent is replayed into
        // the controller by hand.
        service.withIntent(forwarded).startCommand(0, 1);
        assertEquals("determine_rules", ActivityTrackingTest.post(server, "w/device/rules", 1).command);
    }

    @Test
    public void realtimeTrackingModesSetAndClearTheUploadUrl() {
        String url = server.endpoint() + "track";
        // The start intent carries upload_url and a duration of 1000 ms; the stop action must
        // reset the static url to null.
        service.withIntent(new Intent("net.torrerio.sdk.REALTIME_TRACKING_MODE").putExtra("upload_url", url).putExtra("duration", 1000L)).startCommand(0, 1);
        assertEquals(url, LocationUpdatesReceiver.ActionHolder.uploadUrl);
        service.withIntent(new Intent("net.torrerio.sdk.STOP_REALTIME_TRACKING_MODE")).startCommand(0, 2);
        assertNull(LocationUpdatesReceiver.ActionHolder.uploadUrl);
    }

    @Test
    public void sensorsModePostsTheOrientationAngles() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added before the start command so the service has one to
        // listen to.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        service.withIntent(new Intent("net.torrerio.sdk.TRIGGER_SENSORS")).startCommand(0, 1);
        // The values 90, 10 and −5 must come back as azimuth, pitch and roll in that order, with
        // delta 0, so they pass through unchanged.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {90, 10, -5}).setTimestamp(1).build());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        JSONObject reading = ActivityTrackingTest.post(server, "w/device/update-feature-val", 1).json;
        assertEquals(90, reading.getDouble("azimuth"), 0);
        assertEquals(10, reading.getDouble("pitch"), 0);
        assertEquals(-5, reading.getDouble("roll"), 0);
    }

    @Test
    public void monitoringAlarmAndPackageRemovalReachTheService() {
        // A licence key for gone.app exists before the removal broadcast, so its absence
        // afterwards shows the removal reached the service.
        TorrerioService.licenseKeys.put("gone.app", "k");
        // An alarm with request code 3 must leave monitoringEnabled set.
        app.sendBroadcast(new Intent("net.torrerio.sdk.ALARM").setPackage(app.getPackageName()).putExtra("alarmRequestCode", 3));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:gone.app")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.get().monitoringEnabled);
        assertFalse(TorrerioService.licenseKeys.containsKey("gone.app"));
    }

    @Test
    public void addedPackageIsKeptInAppInfo() throws Exception {
        PackageInfo added = new PackageInfo();
        added.packageName = "new.app";
        added.applicationInfo = new ApplicationInfo();
        added.applicationInfo.packageName = "new.app";
        shadowOf(app.getPackageManager()).installPackage(added);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:new.app")));
        shadowOf(Looper.getMainLooper()).idle();
        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(app, IoScopeHolder.INSTANCE.getScope());
        // The row is not present as soon as the looper idles, so this polls up to 100 × 20 ms, two
        // seconds in all, before asserting.
        for (int i = 0; i < 100 && !db.isUidKnown("new.app"); i++) Thread.sleep(20);
        assertTrue(db.isUidKnown("new.app"));
    }

    @Test
    public void communityStarterResendsItselfOnce() {
        // One broadcast with KEY_MY_ID9 = 5 must lead to exactly one resend, so two intents with
        // that action are recorded, the second with KEY_MY_PRIORITY9 = 10.
        app.sendBroadcast(BroadcastDispatcher.buildIntent(app, CommunityStarterReceiver.class, "net.torrerio.sdk.CommunityReceiver").putExtra("KEY_MY_ID9", 5L));
        shadowOf(Looper.getMainLooper()).idle();
        Object[] sent = shadowOf(app).getBroadcastIntents().stream().filter(i -> "net.torrerio.sdk.CommunityReceiver".equals(i.getAction())).toArray();
        assertEquals(2, sent.length);
        assertEquals(10, ((Intent) sent[1]).getIntExtra("KEY_MY_PRIORITY9", 0));
    }

    @Test
    public void headsetPlugPostsTheFeatureValue() throws Exception {
        // The broadcast's state 1 is posted as enabled=true, with the action string as the feature
        // name.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        WebServiceStub.Post post = ActivityTrackingTest.post(server, "w/device/update-feature-val", 1);
        assertEquals(Intent.ACTION_HEADSET_PLUG, post.json.getString("feature"));
        assertTrue(post.json.getBoolean("enabled"));
    }
}
