package net.torrerio.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.torrerio.sdk.preferences.MultiprocessPreferences;

import org.json.JSONObject;

import app.dbtasks.ActionListener;
import app.dbtasks.BLDevice;
import app.dbtasks.GeofenceManager;

/**
 * The SDK's background service. Started by {@link LifeCheckReceiver}; runs in the foreground and
 * holds the live state the payloads and the binder ({@link TorrerioServiceStub}) read.
 */
public class TorrerioService extends Service implements ActionListener, GeofenceManager.GeofenceCallback {

    /** Package name to licence key of each host app that started the service. */
    public static HashMap<String, String> licenseKeys = new HashMap<>();
    /** Per-uid traffic sessions. */
    public static Map<Integer, EndpointRegistry> activeSessions = new ConcurrentHashMap<>();
    public static LocationInfoEntity locationInfo = new LocationInfoEntity();
    public static boolean screenOn;
    public static boolean debugMode;
    public static boolean locationRequestPending;
    public static boolean isRefreshing;
    public static int registrationCode;
    public static int histogramIndex;
    public static String runningProcess;

    public boolean registered;
    public boolean monitoringEnabled;
    public boolean hasSynced;
    public long retryAt;
    public long lastLocationTime;
    public long lastRegistrationTime;
    public long lastCheckTime;
    public long lastUploadTime;

    public final SyncManager syncManager = new SyncManager();
    public final StatsSyncer statsSyncer = new StatsSyncer();
    public final NetworkSpeedManager networkSpeedManager = new NetworkSpeedManager();

    private final LocalBinder binder = new LocalBinder(this);

    /** The binder handed to clients; answers from this service's live state. */
    public static class LocalBinder extends TorrerioServiceStub {
        public final TorrerioService service;

        LocalBinder(TorrerioService service) {
            this.service = service;
        }

        public boolean isActive() {
            return service.monitoringEnabled;
        }
    }

    /** Items waiting for upload (binder 49-54). */
    public static class SyncManager {
        private final List<Parcelable> pending = new ArrayList<>();
        private final List<Parcelable> failed = new ArrayList<>();
        private boolean enabled = true;

        public synchronized List<Parcelable> getPendingItems() {
            return new ArrayList<>(pending);
        }

        public synchronized List<Parcelable> getFailedItems() {
            return new ArrayList<>(failed);
        }

        /** Failed items go back to the pending queue. */
        public synchronized void flushItems() {
            pending.addAll(failed);
            failed.clear();
        }

        public synchronized void clearItems() {
            pending.clear();
            failed.clear();
        }

        public synchronized boolean isEmpty() {
            return pending.isEmpty() && failed.isEmpty();
        }

        public synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** Bluetooth devices seen by the scanner (binder 59). */
    public static class StatsSyncer {
        private final List<BLDevice> records = new ArrayList<>();

        public synchronized List<BLDevice> getRecords() {
            return new ArrayList<>(records);
        }
    }

    /** 1 when the device runs at least the given API level, else 0. */
    public static int readStateFlag(TorrerioService service, int sdkBuild) {
        return Build.VERSION.SDK_INT >= sdkBuild ? 1 : 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runningProcess = getPackageName();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NotificationHelper.NOTIFICATION_ID, NotificationHelper.buildNotification(getApplicationContext()));
        MultiprocessPreferences.session(this).edit().putLong("asForegroundTime", System.currentTimeMillis()).apply();
        if (intent != null && intent.getStringExtra("package_name") != null && intent.getStringExtra("license_key") != null) {
            licenseKeys.put(intent.getStringExtra("package_name"), intent.getStringExtra("license_key"));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public DeviceProfile getDeviceProfile() {
        DeviceProfile profile = new DeviceProfile();
        profile.setDeviceId(Utils.loadDeviceId(this));
        profile.setDeviceModel(Build.MODEL);
        profile.setOsName("Android");
        profile.setOsVersion(Build.VERSION.RELEASE);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        if (operator != null && operator.length() > 3) {
            profile.setMcc(operator.substring(0, 3));
            profile.setMnc(operator.substring(3));
            profile.setCarrier(tm.getNetworkOperatorName());
        }
        return profile;
    }

    /** Alarm request code 3. */
    public void startMonitoring() {
        monitoringEnabled = true;
    }

    /** Every alarm request code other than 3. */
    public void cleanCachedStuff(int requestCode) {
    }

    /** A device feature changed (headset plugged, hotspot on/off ...). */
    public void sendEvent(String action, boolean on, JSONObject... extra) {
    }

    /** A fix from a flower geofence region. */
    public void handleLocation(Location location) {
        locationInfo = new LocationInfoEntity(location);
        lastLocationTime = System.currentTimeMillis();
    }
}
