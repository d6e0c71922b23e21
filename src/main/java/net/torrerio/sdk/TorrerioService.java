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
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneTable;
import net.torrerio.sdk.preferences.MultiprocessPreferences;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import net.torrerio.sdk.locationUpload.LocationUpdatesReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dbtasks.ActionListener;
import app.dbtasks.AppActivityReporter;
import app.dbtasks.DetermineRulesRequest;
import app.dbtasks.FeatureUpdater;
import app.dbtasks.IoScopeHolder;
import app.dbtasks.SpeedTestRunner;
import app.dbtasks.BleManagerHolder;
import app.dbtasks.FlowerFenceGenerator;
import app.dbtasks.GeoFenceConfiguration;
import app.dbtasks.GeofenceManager;
import app.dbtasks.GeofenceRegistry;
import app.dbtasks.HeadsetStateHandler;
import app.dbtasks.TorrerioDbHolder;
import app.dbtasks.WifiStateHandler;

/**
 * The SDK's background service. Started by {@link LifeCheckReceiver}; runs in the foreground and
 * holds the live state the payloads and the binder ({@link TorrerioServiceStub}) read.
 */
public class TorrerioService extends Service implements ActionListener, GeofenceManager.GeofenceCallback {

    /** Package name to licence key of each host app that started the service. */
    public static HashMap<String, String> licenseKeys = new HashMap<>();
    /** Per-uid traffic sessions. */
    public static Map<Integer, AppTrafficSession> activeSessions = new ConcurrentHashMap<>();
    public static LocationInfoEntity locationInfo = new LocationInfoEntity();
    public static boolean screenOn;
    public static boolean debugMode;
    public static boolean locationRequestPending;
    public static boolean isRefreshing;
    public static int registrationCode;
    public static int histogramIndex;
    public static String runningProcess;
    /** The service running in this process, whose state the settings, rules and upload runs update; null while none runs. */
    static TorrerioService running;

    public boolean registered;
    public boolean monitoringEnabled;
    public boolean hasSynced;
    public long retryAt;
    public long lastLocationTime;
    public long lastRegistrationTime;
    public long lastCheckTime;
    public long lastUploadTime;

    public final SyncManager syncManager = new SyncManager();
    /** Bluetooth devices seen by the scanner (binder 59). */
    public final BleManagerHolder bleManager = (BleManagerHolder) BleManagerHolder.getInstance();
    public final NetworkSpeedManager networkSpeedManager = new NetworkSpeedManager();

    private final LocalBinder binder = new LocalBinder(this);
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private boolean helperStarted;

    static final String ACTION_ALARM = "net.torrerio.sdk.ALARM";
    static final String MODE_PREFIX = "net.torrerio.sdk.";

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

    /** 1 when the device runs at least the given API level, else 0. */
    public static int readStateFlag(TorrerioService service, int sdkBuild) {
        return Build.VERSION.SDK_INT >= sdkBuild ? 1 : 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        runningProcess = getPackageName();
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
        if (intent != null) {
            handleMode(intent);
        }
        startGeofencing();
        return START_STICKY;
    }

    /** Once AND_GEOFENCE_ENABLED is on: fences around the device and the regions of the last rules reply. */
    private void startGeofencing() {
        RemoteSettings settings = RemoteSettings.getInstance();
        if (!settings.geofenceEnabled || GeofenceManager.getInstance() != null) {
            return;
        }
        GeofenceManager.initialize(getApplicationContext(), GeoFenceConfiguration.fromSettings(settings), new FlowerFenceGenerator(),
                new GeofenceRegistry(new ArrayList<>(RulesManager.getInstance().getGeofenceRegions())), settings);
        GeofenceManager.getInstance().setListener(this);
        GeofenceManager.getInstance().start();
    }

    /**
     * A settings reply: accepted, the device is registered (primary the first time, secondary after)
     * and geofencing starts if the reply turned it on; refused or failed, it is retried after the
     * retry interval. An empty reply (settings unchanged, or no answer) keeps an earlier registration.
     */
    static void onRegistration(Context context, Boolean accepted) {
        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
        boolean registeredBefore = db.isFirstRegistrationDone();
        TorrerioService service = running;
        if (accepted == null ? registeredBefore : accepted) {
            registrationCode = registeredBefore ? 2 : 1;
            db.insertFirstRegistration(new FirstRegistrationDoneTable(1));
            if (service != null) {
                service.registered = true;
                service.startGeofencing();
            }
        } else if (service != null) {
            service.retryAt = System.currentTimeMillis() + RemoteSettings.getInstance().registerRetryInterval;
        }
    }

    /** The rules are in step with the server (a new reply applied, or unchanged). */
    static void onRulesSynced() {
        TorrerioService service = running;
        if (service != null) {
            service.hasSynced = true;
            service.lastRegistrationTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        for (BroadcastReceiver receiver : receivers)
            unregisterReceiver(receiver);
        receivers.clear();
        NetworkStatsSampler.stop(this);
        running = null;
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

    /** Alarm request code 3, and the monitoring mode. */
    public void startMonitoring() {
        monitoringEnabled = true;
        NetworkStatsSampler.start(this);
    }

    /** Every alarm request code other than 3: the per-uid traffic sessions are built anew. */
    public void clearSessions(int requestCode) {
        activeSessions.clear();
    }

    /** A device feature changed (headset plugged, hotspot on/off ...): w/device/update-feature-val. */
    public void sendEvent(String action, boolean on, JSONObject... extra) {
        FeatureUpdater.INSTANCE.updateFeatureValue(getApplicationContext(), action, on, true, IoScopeHolder.INSTANCE.getScope(), extra);
    }

    /** The mode broadcasts of push commands (and the host app's activity), handed over by {@link ModeReceiver}. */
    void handleMode(Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(MODE_PREFIX)) {
            return;
        }
        final Context context = getApplicationContext();
        final String key = SdkPreferences.getInstance().getLicenseKey(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        switch (action.substring(MODE_PREFIX.length())) {
            case "TRIGGER_SETTINGS":
                executor.submit(() -> RemoteSettings.getInstance().fetchSettingsBlocking(context, key, true));
                break;
            case "TRIGGER_RULES":
                executor.submit(() -> RulesManager.getInstance().fetchRules(context,
                        new DetermineRulesRequest(context, key, true).buildSettings().toString(), null));
                break;
            case "TRIGGER_PLAYLIST":
                // Every rule's measurement now, outside its hourly or scheduled turn.
                RulesManager.getInstance().loadRules(context);
                for (NetworkRule rule : RulesManager.getInstance().getAllRules()) {
                    executor.submit(new BackgroundSyncEventSaver(SpeedTestRunner.getInstance(), context, rule,
                            new EventNotifyRequest(context, rule.getEventId()).payload, rule.getEventId(), null));
                }
                break;
            case "TRIGGER_SENSORS":
                sendSensorReading();
                break;
            case "TRIGGER_LOCATION":
                try {
                    sendEvent(action, true, locationInfo.toJson());
                } catch (JSONException ignored) {
                }
                break;
            case "REALTIME_TRACKING_MODE":
                startRealtimeTracking(intent.getStringExtra("upload_url"), intent.getLongExtra("duration", 0));
                break;
            case "STOP_REALTIME_TRACKING_MODE":
                LocationUpdatesReceiver.ActionHolder.uploadUrl = null;
                LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(realtimeIntent());
                break;
            case "ACTION_MONITORING_MODE":
                startMonitoring();
                break;
            case "APP_ACTIVITY":
                try {
                    AppActivityReporter.INSTANCE.sendAppActivity(context, new JSONArray(intent.getStringExtra("data")),
                            intent.getStringExtra("event"), intent.getStringExtra("package_name"), true, IoScopeHolder.INSTANCE.getScope());
                } catch (JSONException ignored) {
                }
                break;
        }
        executor.shutdown();
    }

    /** One reading of every sensor, sent as a feature event two seconds after they are registered. */
    private void sendSensorReading() {
        SensorMonitor.lightEnabled = SensorMonitor.linearAccEnabled = SensorMonitor.orientationEnabled = true;
        SensorMonitor.humidityEnabled = SensorMonitor.pressureEnabled = true;
        final SensorMonitor monitor = new SensorMonitor(this);
        monitor.registerSensors();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            monitor.unregisterSensors();
            JSONObject reading = new JSONObject();
            try {
                reading.put("light", monitor.getLightValue()).put("linearAccX", monitor.getLinearAccX())
                        .put("linearAccY", monitor.getLinearAccY()).put("linearAccZ", monitor.getLinearAccZ())
                        .put("pitch", monitor.getPitch()).put("roll", monitor.getRoll()).put("azimuth", monitor.getAzimuth())
                        .put("pressure", monitor.getPressureValue()).put("humidity", monitor.getHumidityValue());
            } catch (JSONException ignored) {
            }
            sendEvent(MODE_PREFIX + "TRIGGER_SENSORS", true, reading);
        }, 2000);
    }

    /** Location updates every {@code interval} ms to {@link LocationUpdatesReceiver}, which posts each fix to {@code url}. */
    private void startRealtimeTracking(String url, long interval) {
        LocationUpdatesReceiver.ActionHolder.uploadUrl = url;
        LocationRequest request = new LocationRequest();
        request.setInterval(interval);
        request.setFastestInterval(interval / 2);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        try {
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(request, realtimeIntent());
        } catch (SecurityException noPermission) {
        }
    }

    private PendingIntent realtimeIntent() {
        Intent intent = new Intent(this, LocationUpdatesReceiver.class).setAction(LocationUpdatesReceiver.ActionHolder.INSTANCE.getActionName());
        // Mutable: Play services adds the location result to it.
        return PendingIntent.getBroadcast(this, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
    }

    /** A fix from a flower geofence region. */
    public void handleLocation(Location location) {
        locationInfo = new LocationInfoEntity(location);
        lastLocationTime = System.currentTimeMillis();
    }
}
