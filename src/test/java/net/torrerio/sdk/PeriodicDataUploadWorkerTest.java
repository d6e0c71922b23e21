/*
 * Runs PeriodicDataUploadWorker.doWork directly on a plain thread against a local WebServiceStub
 * and checks which requests it sends. The first test primes replies for settings and rules plus a
 * 4096-byte body at "svc". It runs the worker twice and expects one fetch of each and one result
 * post carrying the rule's event id. The second test enables Bluetooth state in both the settings
 * reply and the adapter, then runs the worker three times, feeding one fake BLE scan result after
 * each run. It then inspects the last scanned-devices post. tearDown stops the stub and clears the
 * database on a separate thread.
 */
package net.torrerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.dbtasks.BleManagerHolder;
import net.torrerio.sdk.db.TorrerioDb;
import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/** J21: the worker, run twice on a thread without a Looper, uploads once: settings, rules and the hourly rule. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicDataUploadWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned at the start of each test and stopped in tearDown.
     */
    private WebServiceStub server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        Thread clear = new Thread(() -> TorrerioDb.instance.clearAllTables());
        clear.start();
        clear.join();
    }

    /** Runs the worker {@code times} times on a thread without a Looper. */
    private void runWorker(int times) throws InterruptedException {
        // A fresh thread has no Looper, the condition this worker is tested under; each run gets
        // new WorkerParameters with a random id and empty input.
        Thread work = new Thread(() -> {
            for (int run = 0; run < times; run++) {
                // Runnable::run as the background executor makes any work handed to it run inline
                // on this thread; the remaining collaborators are null.
                new PeriodicDataUploadWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                        new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
            }
        });
        work.start();
        work.join();
    }

    @Test
    public void everySecondRunFetchesSettingsAndRulesAndRunsTheHourlyRule() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
        // 4096 zero bytes served at the path the rule's thirdPartyServiceUrl points to.
        server.bytes("svc", new byte[4096]);
        server.document("get_settings", "{\"errorCode\":0,\"responseParameters\":[]}", "\"s1\"");
        server.document("determine_rules", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"deviceRules\",\"value\":[{\"eventID\":9,"
                + "\"rule\":1,\"thirdPartyServiceUrl\":\"" + server.endpoint() + "svc\"}]}]}", "\"r1\"");

        // Two runs must yield exactly one settings request and one rules request.
        runWorker(2);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(1, server.posts.stream().filter(p -> "get_settings".equals(p.command)).count());
        assertEquals(1, server.posts.stream().filter(p -> "determine_rules".equals(p.command)).count());
        // The rule with eventID 9 is reported through the result endpoint; the helper returns that
        // post so its event id can be checked.
        assertEquals(9, ActivityTrackingTest.post(server, "w/stfuncs/result", 1).json.getInt("eventID"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After the runs and a further idle, no NetworkStateReceiver remains registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof NetworkStateReceiver));
    }

    /** J24: the settings reply registers the device; with Bluetooth state on, the next run's BLE step scans and the one after posts the devices seen. */
    @Test
    public void registrationStartsTheBleStepAndTheNextRunPostsTheDevices() throws Exception {
        server = WebServiceStub.start();
        SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
        server.document("get_settings", "{\"errorCode\":0,\"responseParameters\":[{\"name\":\"AND_FEATURE_BLUETOOTH_STATE_ENABLED\",\"value\":true}]}", null);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        TorrerioService.registrationCode = 0;
        try {
            for (int run = 0; run < 3; run++) {
                runWorker(1);
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                // After each run, every scan callback then registered on the LE scanner gets one
                // result for the same address at −60 dBm, so whichever run started a scan sees a
                // device.
                for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
                    cb.onScanResult(1, new ScanResult(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), null, -60, 0));
            }
            WebServiceStub.Post post = server.last("w/device/scanned_devices");
            assertEquals("scanned_devices", post.command);
            JSONObject device = post.json.getJSONArray("devices").getJSONObject(0);
            assertEquals("00:11:22:33:44:55 -60", device.getString("macAddress") + " " + device.getInt("rssi"));
        } finally {
            // Settings and the BLE scanner are singletons that outlive the test, so they are reset
            // here even when an assertion fails.
            RemoteSettings.getInstance().bluetoothStateEnabled = false;
            BleManagerHolder.getInstance().stopScan();
        }
    }
}
