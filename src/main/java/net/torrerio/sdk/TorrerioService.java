package net.torrerio.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import net.torrerio.sdk.preferences.MultiprocessPreferences;

import org.json.JSONObject;

import app.dbtasks.ActionListener;
import app.dbtasks.BLDevice;
import app.dbtasks.GeofenceManager;
import app.dbtasks.HeadsetStateHandler;
import app.dbtasks.WifiStateHandler;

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
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private boolean helperStarted;

    static final String ACTION_ALARM = "net.torrerio.sdk.ALARM";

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
        register(new AlarmReceiver(this), new IntentFilter(ACTION_ALARM));
        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        register(new PackageChangeReceiver(), packages);
        IntentFilter features = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        features.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()))
                    new HeadsetStateHandler(context, intent, TorrerioService.this).execute();
                else
                    new WifiStateHandler(context, intent, TorrerioService.this).execute();
            }
        }, features);
        scheduleAlarm(3, RemoteSettings.getInstance().connAnalysisInterval);
        scheduleWorker();
    }

    /** Runtime receivers: implicit system broadcasts do not reach manifest receivers on API 26+. */
    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        receivers.add(receiver);
    }

    /** A repeating alarm to {@link AlarmReceiver} with the given request code. */
    private void scheduleAlarm(int requestCode, long interval) {
        Intent intent = new Intent(ACTION_ALARM).setPackage(getPackageName()).putExtra("alarmRequestCode", requestCode);
        PendingIntent pending = PendingIntent.getBroadcast(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, android.os.SystemClock.elapsedRealtime() + interval, interval, pending);
    }

    private void scheduleWorker() {
        WorkManager workManager;
        try {
            workManager = WorkManager.getInstance(this);
        } catch (IllegalStateException notInitialized) {
            // The host app did not initialise WorkManager (no start-up provider merged).
            WorkManager.initialize(getApplicationContext(), new Configuration.Builder().build());
            workManager = WorkManager.getInstance(this);
        }
        workManager.enqueueUniquePeriodicWork("torrerio_upload", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(PeriodicDataUploadWorker.class, 15, TimeUnit.MINUTES).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NotificationHelper.NOTIFICATION_ID, NotificationHelper.buildNotification(getApplicationContext()));
        MultiprocessPreferences.session(this).edit().putLong("asForegroundTime", System.currentTimeMillis()).apply();
        if (intent != null && intent.getStringExtra("package_name") != null && intent.getStringExtra("license_key") != null) {
            licenseKeys.put(intent.getStringExtra("package_name"), intent.getStringExtra("license_key"));
        }
        if (!helperStarted) {
            // The helper shares the notification id and takes it down once this service is in
            // the foreground; it then sends FOREGROUND_POSSIBLE back through LifeCheckReceiver.
            helperStarted = true;
            ContextCompat.startForegroundService(this, new Intent(this, TorrerioHelperService.class));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        for (BroadcastReceiver receiver : receivers)
            unregisterReceiver(receiver);
        receivers.clear();
        super.onDestroy();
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
