/*
 * Exercises the static Torrerio entry points against the Robolectric application. The tests cover
 * initialisation without a licence, service status against the stored disabled flag, opt-out and
 * opt-in, the app-tracking flag, the device id and process detection. Only the opt-out test uses
 * the network: it posts to a local WebServiceStub and stops it before checking the stopped
 * service.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.Collections;

import net.torrerio.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3, J4, J5, J6, J11 through Torrerio. */
@RunWith(RobolectricTestRunner.class)
public class PublicApiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initializeRefusesWithoutLicenceOnceTheDelayIsOver() {
        // With setNumberOfDelays(0) no delay remains, so the missing licence surfaces as
        // LicenseException at once.
        assertThrows(LicenseException.class, () -> Torrerio.initialize(new TorrerioOptions.Builder(app).setNumberOfDelays(0).build()));
    }

    @Test
    public void statusFollowsTheStoredFlag() {
        // Before the disabled flag is stored, the service counts as running.
        assertTrue(Torrerio.isServiceRunning(app));
        SdkPreferences.getInstance().setServiceDisabled(app, true);
        assertEquals(ServiceStatus.DISABLED, Torrerio.getServiceStatus(app));
    }

    @Test
    public void optOutDisablesStopsAndPostsAndOptInEnables() throws Exception {
        WebServiceStub server = WebServiceStub.start();
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
            Torrerio.optOut(app);
            // The opt-out post must carry isDataUsageAccepted=false; await waits up to 5000 ms for
            // it.
            assertFalse(server.await("w/device/activation-status", 5000).json.getBoolean("isDataUsageAccepted"));
        } finally {
            server.stop();
        }
        assertEquals(ServiceStatus.DISABLED, Torrerio.getServiceStatus(app));
        // Opt-out also issues a stop for TorrerioService, recorded as the next stopped service.
        assertEquals(TorrerioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Torrerio.optIn(new TorrerioOptions.Builder(app).build());
        assertTrue(Torrerio.isServiceRunning(app));
    }

    @Test
    public void trackingFlagIsTrueUntilSet() {
        assertTrue(Torrerio.isApplicationTrackingEnabled(app));
        Torrerio.setApplicationTrackingEnabled(app, false);
        assertFalse(Torrerio.isApplicationTrackingEnabled(app));
    }

    @Test
    public void deviceIdIsStable() {
        String id = Torrerio.getDeviceId(app);
        assertFalse(id.isEmpty());
        assertEquals(id, Torrerio.getDeviceId(app));
    }

    @Test
    public void onlyTheServiceProcessIsTheTorrerioProcess() {
        // False while no matching process is listed; true once the running list holds this pid
        // under the package name plus ":torrerio".
        assertFalse(Torrerio.isInTorrerioProcess(app));
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":torrerio", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
        assertTrue(Torrerio.isInTorrerioProcess(app));
    }
}
