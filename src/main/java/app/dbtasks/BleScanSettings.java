package app.dbtasks;

import net.torrerio.sdk.RemoteSettings;

/**
 * Bluetooth scan settings for this registration: scanning runs when Bluetooth state is enabled
 * by the settings and the device is registered as primary (1) or secondary (2).
 */
public class BleScanSettings {
    private final boolean enabled;
    private final int registrationCode;

    private BleScanSettings(boolean enabled, int registrationCode) {
        this.enabled = enabled;
        this.registrationCode = registrationCode;
    }

    public static BleScanSettings fromConfig(RemoteSettings settings, int registrationCode) {
        return new BleScanSettings(settings.bluetoothStateEnabled, registrationCode);
    }

    public boolean isPrimaryOrSecondary() {
        return enabled && (registrationCode == 1 || registrationCode == 2);
    }
}
