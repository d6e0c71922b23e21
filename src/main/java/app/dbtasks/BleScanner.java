/*
 * Contract for a Bluetooth LE scanner that is started, stopped, queried and cleared, and that
 * lists seen devices by key and id.
 */
package app.dbtasks;

import android.content.Context;

import java.util.List;

public interface BleScanner {

    void startScan(Context ctx, BleScanSettings settings, boolean b);

    void stopScan();

    boolean isScanning();

    void clear(Context ctx);

    List<String> getKeys();

    List<String> getIds();

}
