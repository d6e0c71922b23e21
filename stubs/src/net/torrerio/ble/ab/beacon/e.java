// Stand-in for the shrunk beacon library (not served here): advertises a beacon over android.bluetooth.le.
package net.torrerio.ble.ab.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

@SuppressLint("MissingPermission")
public class e {
    private final Context context;
    private final BeaconParser parser;
    private BluetoothLeAdvertiser advertiser;
    private final AdvertiseCallback callback = new AdvertiseCallback() {};

    public e(Context context, BeaconParser parser) {
        this.context = context;
        this.parser = parser;
    }

    /** Starts advertising the beacon. */
    public void a(c beacon) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        advertiser = manager.getAdapter().getBluetoothLeAdvertiser();
        AdvertiseSettings settings = new AdvertiseSettings.Builder().setConnectable(false).build();
        AdvertiseData data = new AdvertiseData.Builder().addManufacturerData(beacon.manufacturer, parser.a(beacon)).build();
        advertiser.startAdvertising(settings, data, callback);
    }

    /** Stops advertising. */
    public void b() {
        if (advertiser != null) advertiser.stopAdvertising(callback);
    }
}
