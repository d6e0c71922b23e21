package app.dbtasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.torrerio.sdk.GeofencePoint;
import net.torrerio.sdk.RemoteSettings;
import net.torrerio.sdk.RulesManager;
import net.torrerio.sdk.SdkPreferences;
import net.torrerio.sdk.TorrerioService;
import net.torrerio.sdk.db.TorrerioDb;
import net.torrerio.sdk.geofence.GeoFenceTrackingService;
import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** J23: a settings reply turns geofencing on in the running service, a fix and the rules' regions give the fences handed to Play services, a transition is posted. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceManagerTest {

    @Test
    public void fencesRegisteredAndTransitionReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RemoteSettings settings = RemoteSettings.getInstance();
        WebServiceStub server = WebServiceStub.start();
        ServiceController<TorrerioService> service = Robolectric.buildService(TorrerioService.class);
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
            server.document("determine_rules", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"geofenceRegions\",\"value\":[{\"regionID\":"
                    + "\"r1\",\"centerX\":41.0,\"centerY\":29.0,\"radius\":\"150\",\"expiration\":600000,\"transitionType\":3,\"appUids\":[\"" + app.getPackageName() + "\"]}]}]}", null);
            server.document("get_settings", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"AND_GEOFENCE_ENABLED\",\"value\":true}]}", null);
            service.create().startCommand(0, 1);
            settings.fetchSettingsBlocking(app, "", true);
            GeofenceManager manager = GeofenceManager.getInstance();
            Location location = new Location("fused");
            location.setLatitude(41.01);
            location.setLongitude(29.0);
            manager.onLocationChanged(location);
            assertEquals(13, manager.getRegisteredFences().size());
            // Play services is missing here, so the add fails and the fences are no longer claimed as registered.
            for (int i = 0; i < 250 && !manager.getRegisteredFences().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(0, manager.getRegisteredFences().size());

            WebServiceRequest.Companion.setRulesETag(null);
            RulesManager.getInstance().fetchRules(app, "{\"command\":\"determine_rules\"}", null);
            // 13 flower fences, the nearest region and the refresh fence.
            assertEquals(15, manager.getRegisteredFences().size());

            // The PendingIntent handed to Play services carries each region's appUids under its id.
            PendingIntent registered = PendingIntent.getBroadcast(app, 1, new Intent(app, GeoFenceTrackingService.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            Intent intent = new Intent(shadowOf(registered).getSavedIntent());
            assertEquals("[" + app.getPackageName() + "]", intent.getStringArrayListExtra("r1").toString());

            GeofencePoint region = manager.getRegisteredFences().stream().filter(f -> f.getRequestId().equals("r1")).findFirst().get();
            Parcel parcel = Parcel.obtain();
            ((Parcelable) region.toGeofence()).writeToParcel(parcel, 0);
            ArrayList<byte[]> fences = new ArrayList<>();
            fences.add(parcel.marshall());
            intent.putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                    .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                    .putExtra("com.google.android.location.intent.extra.triggering_location", location);
            new GeoFenceTrackingService().onReceive(app, intent);
            JSONObject posted = server.await("w/device/update-feature-val", 5000).json;
            assertEquals("GEOFENCE_TRANSITION r1 1 " + app.getPackageName() + " 41.01", posted.getString("feature") + " " + posted.getString("regionID")
                    + " " + posted.getInt("transition") + " " + posted.getString("process") + " " + posted.getDouble("lat"));
        } finally {
            settings.geofenceEnabled = false;
            service.destroy();
            server.stop();
            Field instance = GeofenceManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Thread clear = new Thread(() -> TorrerioDb.instance.clearAllTables());
            clear.start();
            clear.join();
        }
    }
}
