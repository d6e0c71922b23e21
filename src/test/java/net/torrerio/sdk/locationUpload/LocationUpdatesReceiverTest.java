/*
 * Hands a fused location result straight to LocationUpdatesReceiver.onReceive and checks that
 * TorrerioService.locationInfo takes the fix and its longitude is posted to uploadUrl. It also
 * checks that the manifest gives the receiver and the service the same process name. The static
 * uploadUrl is cleared in finally, together with stopping the server.
 */
package net.torrerio.sdk.locationUpload;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import net.torrerio.sdk.TorrerioService;
import net.torrerio.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: a fused fix delivered while realtime tracking runs becomes the service's location and is posted. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesReceiverTest {

    @Test
    public void fixIsKeptAndUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebServiceStub server = WebServiceStub.start();
        try {
            // uploadUrl is a static field, so pointing it at the server's track path is what makes
            // the receiver post here.
            LocationUpdatesReceiver.ActionHolder.uploadUrl = server.endpoint() + "track";
            Location fix = new Location("fused");
            fix.setLatitude(41.5);
            fix.setLongitude(29.25);
            Intent intent = new Intent(LocationUpdatesReceiver.ActionHolder.INSTANCE.getActionName())
                    .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(java.util.List.of(fix)));
            new LocationUpdatesReceiver().onReceive(context, intent);

            // Checked straight after onReceive returns, so the fix must be stored synchronously;
            // the upload is polled below.
            assertEquals(41.5, TorrerioService.locationInfo.getLatitude(), 0);
            // Up to 250 polls at 20 ms, about 5 s, with no looper idling.
            for (int i = 0; i < 250 && server.last("track") == null; i++) Thread.sleep(20);
            WebServiceStub.Post post = server.last("track");
            assertEquals(29.25, post.json.getDouble("lon"), 0);
            // The service sets uploadUrl in its own process: the receiver must run there.
            PackageManager pm = context.getPackageManager();
            assertEquals(pm.getServiceInfo(new ComponentName(context, TorrerioService.class), 0).processName,
                    pm.getReceiverInfo(new ComponentName(context, LocationUpdatesReceiver.class), 0).processName);
        } finally {
            LocationUpdatesReceiver.ActionHolder.uploadUrl = null;
            server.stop();
        }
    }
}
