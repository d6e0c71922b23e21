package app.dbtasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import net.torrerio.sdk.SdkPreferences;
import net.torrerio.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** J24: an LE device found while the BLE step scans is posted to w/device/scanned_devices on clear. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerHolderTest {

    @Test
    public void scannedDevicesArePosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        WebServiceStub server = WebServiceStub.start();
        try {
            SdkPreferences.getInstance().setWebServiceEndpoint(app, server.endpoint());
            NotificationSink ble = BleManagerHolder.getInstance();
            ble.show(app, null, false);
            for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
                cb.onScanResult(1, new ScanResult(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), null, -60, 0));
            ble.clear(app);

            WebServiceStub.Post post = server.last("w/device/scanned_devices");
            assertEquals("scanned_devices", post.command);
            JSONObject device = post.json.getJSONArray("devices").getJSONObject(0);
            assertEquals("00:11:22:33:44:55", device.getString("macAddress"));
            assertEquals(-60, device.getInt("rssi"));
        } finally {
            server.stop();
        }
    }
}
