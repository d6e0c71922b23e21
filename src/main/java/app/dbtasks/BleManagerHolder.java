/*
 * Keeps one shared scanner whose callback records each result by MAC address, so a device seen
 * again replaces its earlier entry and keeps the latest RSSI. startScan and stopScan set and clear
 * the scanner field that isScanning reads. The getters copy the map under its lock. clear takes a
 * copy, empties the map, and sends the copy outside the lock.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Scans for Bluetooth LE devices while started and reports the devices seen on each clear.
 */
@SuppressLint("MissingPermission")
public class BleManagerHolder implements BleScanner {

    private static final BleManagerHolder instance = new BleManagerHolder();
    private final LinkedHashMap<String, BLDevice> devices = new LinkedHashMap<>();
    private BluetoothLeScanner scanner;

    private final android.bluetooth.le.ScanCallback callback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BLDevice seen = new BLDevice(result.getDevice());
            synchronized (devices) {
                // A second BLDevice is built so the stored entry carries this result's RSSI. The
                // first BLDevice is only used to read the name, type, address, minor and major.
                devices.put(seen.getMacAddress(), new BLDevice(result.getDevice(), seen.getName(), seen.getType(),
                        seen.getMacAddress(), seen.getMinor(), seen.getMajor(), result.getRssi()));
            }
        }
    };

    public static BleScanner getInstance() {
        return instance;
    }

    @Override
    public void startScan(Context ctx, BleScanSettings settings, boolean b) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or no LE scanner (as when Bluetooth is off), scanner stays null, so no
        // scan starts and isScanning reports false.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.startScan(callback);
    }

    @Override
    public void stopScan() {
        if (scanner != null) scanner.stopScan(callback);
        scanner = null;
    }

    @Override
    public boolean isScanning() {
        return scanner != null;
    }

    @Override
    public void clear(Context ctx) {
        List<BLDevice> seen;
        synchronized (devices) {
            seen = new ArrayList<>(devices.values());
            devices.clear();
        }
        // The send runs after the lock is released, so the scan callback is not held up. A round
        // with no devices sends nothing.
        if (!seen.isEmpty()) ScannedDevicesRequest.INSTANCE.send(ctx, seen);
    }

    /** The devices seen since the last clear. */
    public List<BLDevice> getRecords() {
        synchronized (devices) {
            return new ArrayList<>(devices.values());
        }
    }

    @Override
    public List<String> getKeys() {
        synchronized (devices) {
            return new ArrayList<>(devices.keySet());
        }
    }

    @Override
    public List<String> getIds() {
        List<String> names = new ArrayList<>();
        synchronized (devices) {
            for (BLDevice device : devices.values()) names.add(device.getName());
        }
        return names;
    }
}
