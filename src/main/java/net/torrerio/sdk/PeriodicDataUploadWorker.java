/*
 * A WorkManager worker that, on alternating eligible runs, collects and uploads data. A run is
 * eligible when the network is up and neither data upload nor the service is disabled. Such a run
 * registers three broadcast receivers, loads settings and rules, connects a Google API client for
 * location, and posts timed steps to the main looper. Five seconds later a BLE scan step and a
 * rules step run; at ten seconds an activity upload is submitted and stop() is called. doWork
 * returns success as soon as this is scheduled, so the steps run after it returns. onStopped
 * undoes the registrations, and onConnected starts location updates once the client connects.
 */
package net.torrerio.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.torrerio.sdk.locationUpload.LocationUpdatesReceiver;

import org.json.JSONObject;

import app.dbtasks.BleManagerHolder;
import app.dbtasks.DetermineRulesRequest;
import app.dbtasks.IoScopeHolder;
import app.dbtasks.BleScanner;
import app.dbtasks.BleScanSettings;
import app.dbtasks.SharedValues;
import app.dbtasks.SpeedTestRunner;
import app.dbtasks.TorrerioDbHolder;

public class PeriodicDataUploadWorker extends Worker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so the toggle survives across worker instances in one process. doWork flips it on
     * each eligible run, and onStopped resets it to false.
     */
    private static boolean alternate;
    public static int runCount;

    /**
     * All three handlers post to the main looper. onStopped removes their pending callbacks and
     * nulls them.
     */
    private Handler startHandler;
    private Handler stopHandler;
    private LocationCallback locationCallback;
    private GoogleApiClient googleApiClient;
    /**
     * Left package-visible. onStopped stops the listener with LISTEN_NONE and clears both fields.
     */
    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    /**
     * Each receiver is created lazily in startUploads, then unregistered and nulled in onStopped,
     * so a later run creates a fresh one.
     */
    private NetworkStateReceiver connectivityReceiver;
    private NetworkStateReceiver wifiReceiver;
    private LocationUpdatesReceiver locationUpdatesReceiver;
    /**
     * The application context from the constructor, used to build the PendingIntent and for the
     * permission check in onConnected.
     */
    private Context context;
    private Handler uploadHandler;


    /**
     * Builds the broadcast PendingIntent for LocationUpdatesReceiver with request code 0 and
     * FLAG_UPDATE_CURRENT. Every call uses the same component, action and request code, so it
     * matches the PendingIntent already registered. That match is what lets stopLocationUpdates
     * remove updates with a freshly built instance.
     */
    private PendingIntent createLocationPendingIntent() {
        Intent intent = new Intent(context, LocationUpdatesReceiver.class);
        intent.setAction(LocationUpdatesReceiver.ActionHolder.INSTANCE.getActionName());

        // Android 12 (S) requires a PendingIntent to declare its mutability, so FLAG_MUTABLE is
        // added only there; releases M through R get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Mutable: Play services adds the location result to it.
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        } else {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }

    /**
     * Removes location updates by the same route onConnected used to request them: the
     * PendingIntent on Android 10 and later, the stored callback before that. It does nothing
     * without coarse location permission or a connected client, and a SecurityException is
     * swallowed.
     */
    private void stopLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && googleApiClient != null && googleApiClient.isConnected()) {
            try {
                if (PlayServicesHelper.isAtLeastAndroid10()) {
                    FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getApplicationContext());
                    client.removeLocationUpdates(createLocationPendingIntent());
                } else {
                    LocationServices.getFusedLocationProviderClient(getApplicationContext()).removeLocationUpdates(locationCallback);
                }
                locationCallback = null;
            } catch (SecurityException unused) {
            }
        }
    }

    /**
     * Keeps the application context handed over by WorkManager for later use by
     * createLocationPendingIntent and onConnected.
     */
    public PeriodicDataUploadWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
    }

    /**
     * Decides whether this run does any work. A run must find the network available, data upload
     * enabled and the service enabled, and then the static toggle must let it through. Any
     * exception in the checks or in startUploads ends in Result.failure(); a run skipped by the
     * checks or the toggle still reports success.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {

            boolean run = false;
            if (!Utils.isNetworkUnavailable(getApplicationContext()) && !Utils.isDataUploadDisabled(getApplicationContext()) && !SettingsUtils.isServiceDisabled(getApplicationContext())) {
                // Only every second eligible run goes on to upload
                if (!alternate) {
                    // Example: with alternate false, the first eligible run sets it true and
                    // uploads, and the next sets it false and returns without work. An ineligible
                    // run leaves the toggle unchanged.
                    alternate = true;
                    run = true;
                } else {
                    alternate = false;
                }
            }
            if (!run) return Result.success();
            return startUploads();
        } catch (Exception ex) {
            try {
                ex.toString();
                return Result.failure();
            } catch (Exception ignored) {
            }
        }

        return Result.failure();
    }

    /**
     * Sets up receivers, settings, rules and the location client, then schedules the timed steps
     * and returns success at once; the real work happens later on the main thread. If the main
     * looper or its queue is missing, only the setup is done and nothing is scheduled.
     */
    @NonNull
    private Result startUploads() {
        // Stores the web service endpoint from SdkPreferences in the static SharedValues.token.
        SharedValues.token = SdkPreferences.getInstance().getWebServiceEndpoint(getApplicationContext());

        // The worker's thread has no Looper: the delayed steps run on the main one.
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null && mainLooper.getQueue() != null) {
            startHandler = new Handler(mainLooper);
            // PhoneStateRegistrar receives this worker and runs on the main thread, not on the
            // worker's thread.
            startHandler.post(new PhoneStateRegistrar(this));
        }

        if (connectivityReceiver == null) {
            connectivityReceiver = new NetworkStateReceiver(null);
        }

        IntentFilter connectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // SERVICE_STATE is added to the same filter, so one receiver hears both connectivity and
        // service state changes.
        connectivityIntentFilter.addAction("android.intent.action.SERVICE_STATE");
        // Registered as not exported, so other apps cannot send to it, while system broadcasts
        // such as CONNECTIVITY_ACTION still arrive.
        ContextCompat.registerReceiver(getApplicationContext(), connectivityReceiver, connectivityIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        if (wifiReceiver == null) {
            // Uses the same NetworkStateReceiver class as the connectivity receiver but a separate
            // instance, so onStopped can unregister each one on its own.
            wifiReceiver = new NetworkStateReceiver(null);
        }
        ContextCompat.registerReceiver(getApplicationContext(), wifiReceiver, wifiIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        if (locationUpdatesReceiver == null) {
            locationUpdatesReceiver = new LocationUpdatesReceiver();
        }

        IntentFilter locIntentFilter = new IntentFilter();
        // Listens for the same action name that createLocationPendingIntent puts on its intent.
        locIntentFilter.addAction(LocationUpdatesReceiver.ActionHolder.INSTANCE.getActionName());
        ContextCompat.registerReceiver(getApplicationContext(), locationUpdatesReceiver, locIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        RemoteSettings.getInstance().applySettingsJson(getApplicationContext(), "", false, true);

        RulesManager.getInstance().loadRules(getApplicationContext());

        // The client is built only when Play services are available and coarse location is
        // granted. The result of connect arrives in onConnected or onConnectionFailed.
        if (PlayServicesHelper.checkPlayServices(getApplicationContext()) && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (googleApiClient == null) {
                try {
                    // Adds the LocationServices and Awareness APIs. A build failure leaves
                    // googleApiClient null, and the connect step below is then skipped.
                    googleApiClient = new GoogleApiClient.Builder(getApplicationContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).addApi(Awareness.API).build();
                } catch (Exception ignore) {
                    ignore.toString();

                }

            }
            // Skips connect when the client is already connected or connecting, so a repeated call
            // on one instance does not connect twice.
            if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }

        if (mainLooper != null && mainLooper.getQueue() != null) {
            Handler handler = new Handler(mainLooper);
            // After 5 s, a scan starts only if a scanner exists, is not already scanning, and
            // TorrerioService.registrationCode is non-zero. The scan settings come from
            // RemoteSettings combined with that code. The scanner is cleared afterwards in every
            // case.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleScanner ble = BleManagerHolder.getInstance();
                    int registrationCode;
                    if (ble != null && !ble.isScanning() && (registrationCode = TorrerioService.registrationCode) != 0) {

                        BleScanSettings settings = BleScanSettings.fromConfig(RemoteSettings.getInstance(), registrationCode);
                        // The scan starts only when the derived settings are primary or secondary.
                        if (settings.isPrimaryOrSecondary()) {
                            ble.startScan(getApplicationContext(), settings, false);
                        } else {
                            if (ble.isScanning()) {
                                ble.stopScan();
                            }
                        }

                    }

                    // The instance is fetched again, so clear runs whether or not the scan branch
                    // above was taken.
                    BleScanner ble2 = BleManagerHolder.getInstance();
                    if (ble2 != null) {

                        ble2.clear(getApplicationContext());
                    }
                }
            }, 5000);

            uploadHandler = new Handler(mainLooper);
            // Also fires after 5 s, but on its own handler. It saves rule settings, then calls
            // fetchSettingsBlocking on the main looper because this Runnable runs there. Next it
            // sends a rules request whose JSON payload is built from the license key. Finally it
            // starts due background events for the hourly rules.
            uploadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RulesManager.getInstance().saveSettings(getApplicationContext());

                    RemoteSettings.getInstance().fetchSettingsBlocking(getApplicationContext(), SdkPreferences.getInstance().getLicenseKey(getApplicationContext()), true);
                    String jsonPayload = new DetermineRulesRequest(getApplicationContext(), SdkPreferences.getInstance().getLicenseKey(getApplicationContext()), true).buildSettings().toString();
                    RulesManager.getInstance().fetchRules(getApplicationContext(), jsonPayload, null);

                    SpeedTestRunner runner = SpeedTestRunner.getInstance();
                    Context netContext = getApplicationContext();
                    // Stays null if the database read throws, and every rule then counts as never
                    // run, with lastRunTs 0.
                    SparseArray<Long> lastRuns = null;
                    try {
                        lastRuns = TorrerioDbHolder.Companion.getOrCreate(netContext, IoScopeHolder.INSTANCE.getScope()).getBackgroundSyncEventTimes();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                    ArrayList<NetworkRule> hourlyRules = RulesManager.getInstance().getHourlyRules();
                    if (hourlyRules.size() > 0) {
                        // Records event ids already handled in this pass, so rules that share an
                        // event id start at most one task.
                        HashSet<Integer> processedRules = new HashSet<>();
                        for (NetworkRule rule : hourlyRules) {
                            int eventId = rule.getEventId();
                            // The network is checked again for each rule, so once connectivity
                            // drops the remaining rules are skipped.
                            if (!processedRules.contains(eventId) && !Utils.isNetworkUnavailable(netContext)) {
                                processedRules.add(eventId);
                                Long now = System.currentTimeMillis();

                                // A missing entry defaults to 0, which puts the elapsed time far
                                // past a day. Example: a last run 25 h ago makes compare return 1,
                                // so the event runs. Exactly 24 h returns 0 and also runs. 23 h
                                // returns -1 and is skipped.
                                Long lastRunTs = (lastRuns != null && lastRuns.get(eventId) != null) ? lastRuns.get(eventId) : 0;
                                // at most once a day per event
                                if (Long.compare(now - lastRunTs, DateUtils.DAY_IN_MILLIS) > -1) {
                                    EventNotifyRequest request = new EventNotifyRequest(netContext, eventId);
                                    JSONObject payload = request.payload;
                                    // Each due event gets its own single-thread executor. shutdown
                                    // lets the submitted task finish and then frees the thread, so
                                    // this Runnable never waits for it.
                                    ExecutorService executor = Executors.newSingleThreadExecutor();
                                    executor.submit(new BackgroundSyncEventSaver(runner, netContext, rule, payload, eventId, lastRuns));
                                    executor.shutdown();
                                }

                            }
                        }
                    } else {
                        // With no hourly rules, the stored background sync events are cleared
                        // instead.
                        BackgroundSyncCleaner.clearEvents(netContext);
                    }
                }
            }, TimeUnit.SECONDS.toMillis(5));

            stopHandler = new Handler(mainLooper);
            // After 10 s comes the last step: the activity upload is submitted only when fine
            // location is granted, and stop() then ends the worker, whose cleanup lives in
            // onStopped.
            stopHandler.postDelayed(new Runnable() {
                @Override
                @SuppressLint("RestrictedApi")
                public void run() {
                    ActivityRecognizer ar = new ActivityRecognizer();
                    Context context = getApplicationContext();
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new ActivityUploadTask(ar, context, true));
                        executor.shutdown();
                    }
                    stop();
                }
            }, TimeUnit.SECONDS.toMillis(10));
            // Success is reported while the three posted Runnables are still pending.
            return Result.success();
        }

        return Result.success();
    }

    /**
     * Releases what startUploads and onConnected set up: the three receivers, the phone state
     * listener, the handlers' pending callbacks, the location updates and the client connection. A
     * receiver field is nulled only when unregisterReceiver succeeds. An exception, such as the
     * one thrown for a receiver that was never registered, is ignored and the field is kept.
     */
    @Override
    public void onStopped() {

        if (connectivityReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            } catch (Exception ignore) {
            }
        }

        if (wifiReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            } catch (Exception ignore) {
            }
        }

        if (locationUpdatesReceiver != null) {
            try {
                getApplicationContext().unregisterReceiver(locationUpdatesReceiver);
                locationUpdatesReceiver = null;
            } catch (Exception ignore) {
            }
        }

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }

        if (phoneStateListener != null) {
            phoneStateListener = null;
        }

        if (stopHandler != null) {
            // removeCallbacksAndMessages(null) drops every Runnable still queued through this
            // handler.
            stopHandler.removeCallbacksAndMessages(null);
            stopHandler = null;
        }
        if (startHandler != null) {
            startHandler.removeCallbacksAndMessages(null);
            startHandler = null;
        }
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler = null;
        }

        // Runs before disconnect, because stopLocationUpdates acts only while the client is
        // connected.
        stopLocationUpdates();

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.disconnect();
        }

        // Reset so that the first eligible run after a stop uploads again instead of being
        // skipped.
        alternate = false;
        super.onStopped();
    }

    /**
     * Called by GoogleApiClient after connect succeeds. With location detection enabled, it builds
     * a LocationRequest from RemoteSettings and requests updates. On Android 10 and later they go
     * through createLocationPendingIntent, and only when location permission holds. Before that
     * they go through a LocationResultHandler on the main looper. With detection disabled, it
     * removes any updates instead.
     */
    public void onConnected(@Nullable Bundle bundle) {

        if (RemoteSettings.getInstance().locationDetectionEnabled) {
            long locationInfoUploadIntervalPdu = RemoteSettings.getInstance().locationInfoUploadIntervalPdu;
            long locationInfoUploadDisplacementPdu = RemoteSettings.getInstance().locationInfoUploadDisplacementPdu;
            int locationAccuracyPdu = RemoteSettings.getInstance().locationAccuracyPdu;

            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setInterval(locationInfoUploadIntervalPdu);
            // The fastest interval is half the upload interval: 60000 ms gives 30000 ms, and long
            // division truncates an odd value.
            locationRequest.setFastestInterval(locationInfoUploadIntervalPdu / 2);
            locationRequest.setSmallestDisplacement(locationInfoUploadDisplacementPdu);
            // The accuracy setting is passed straight through as a LocationRequest priority
            // constant.
            locationRequest.setPriority(locationAccuracyPdu);

            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null && mainLooper.getQueue() != null && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && googleApiClient != null && googleApiClient.isConnected()) {
                try {
                    FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getApplicationContext());
                    if (PlayServicesHelper.isAtLeastAndroid10()) {
                        if (Utils.hasLocationPermission(context)) {
                            try {
                                // Allows batching of up to four intervals before delivery: a 60000
                                // ms interval gives a 240000 ms maximum wait. If the request
                                // throws, no updates start until the next onConnected.
                                locationRequest.setMaxWaitTime(RemoteSettings.getInstance().locationInfoUploadIntervalPdu * 4L);
                                client.requestLocationUpdates(locationRequest, createLocationPendingIntent());
                            } catch (SecurityException ex) {
                            } catch (Exception ex2) {
                            }
                        }
                    } else {
                        // The callback is kept in a field so stopLocationUpdates can remove this
                        // same instance.
                        locationCallback = new LocationResultHandler(this);
                        client.requestLocationUpdates(locationRequest, locationCallback, mainLooper);
                    }
                } catch (SecurityException ex3) {
                }
            }

        } else {
            stopLocationUpdates();
        }
    }

    /**
     * Suspension and connection failure are ignored, so no location updates start and nothing here
     * retries.
     */
    public void onConnectionSuspended(int i) {
    }

    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }


}
