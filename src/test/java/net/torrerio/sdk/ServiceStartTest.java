/*
 * Follows the service start path. A life-check broadcast carrying the stored licence key leads to
 * a start request for TorrerioService; once started, the service goes foreground and starts
 * TorrerioHelperService. When ActivityManager lists the service as foreground, the helper stops
 * itself and broadcasts FOREGROUND_POSSIBLE, which leads to another start of the service. The
 * disable broadcast stores the disabled flag and stops the service, after which a life check
 * starts nothing.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import net.torrerio.sdk.preferences.MultiprocessPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J1 past the licence check, J21's start, the disable J3's opt-out sends. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends a life check with code 1 and the stored licence key, then drains the main looper so
     * the receiver runs. Returns the next recorded started-service intent, or null if none was
     * started.
     */
    private Intent lifeCheck() {
        BroadcastDispatcher.getInstance().sendLifeCheck(app, 1, SdkPreferences.getInstance().getLicenseKey(app));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void lifeCheckStartsTheServiceInTheForeground() {
        Intent started = lifeCheck();
        assertEquals(TorrerioService.class.getName(), started.getComponent().getClassName());
        // The recorded intent is replayed into a controller, since Robolectric only records
        // startService.
        TorrerioService service = Robolectric.buildService(TorrerioService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(TorrerioHelperService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The foreground start time is saved in the multiprocess session preferences; any positive
        // value passes.
        assertTrue(MultiprocessPreferences.session(app).getLong("asForegroundTime", 0) > 0);
    }

    private void serviceInForeground() {
        // Fakes ActivityManager reporting TorrerioService as running in the foreground, the
        // condition the helper waits for.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, TorrerioService.class);
        running.foreground = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    @Test
    public void helperHandsBackToTheLifeCheckOnceTheServiceIsForeground() {
        serviceInForeground();
        TorrerioHelperService helper = Robolectric.buildService(TorrerioHelperService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(helper).isStoppedBySelf());
        assertEquals("net.torrerio.sdk.FOREGROUND_POSSIBLE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        ShadowLooper.idleMainLooper();
        assertEquals(TorrerioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void destroyedHelperChecksNoMore() throws InterruptedException {
        // The helper is destroyed before the service appears in the foreground. Half a second
        // later it must not have stopped itself, so destroy ends its checking.
        TorrerioHelperService helper = Robolectric.buildService(TorrerioHelperService.class).create().startCommand(0, 1).destroy().get();
        serviceInForeground();
        Thread.sleep(500);
        assertFalse(shadowOf(helper).isStoppedBySelf());
    }

    @Test
    public void disableStopsTheServiceAndNoLifeCheckRestartsIt() {
        BroadcastDispatcher.getInstance().sendDisable(app, false);
        assertTrue(SdkPreferences.getInstance().isServiceDisabled(app));
        assertEquals(TorrerioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With the disabled flag stored, the life check starts nothing and lifeCheck returns null.
        assertNull(lifeCheck());
    }
}
