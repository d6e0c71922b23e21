package net.torrerio.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.NetworkStateTracker;
import app.dbtasks.TorrerioDbHolder;
import app.dbtasks.WebService;
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable;
import net.torrerio.sdk.db.allStat.AllStatsTable;

/**
 * The service's monitoring: per-app traffic sampled each minute into ALL_STAT and
 * APPLICATIONS_SPEEDS (one row of each per app and sample, sharing the row id); every
 * UPLOAD_EVERY samples the rows are aggregated, uploaded as save_speed_info and purged.
 */
final class NetworkStatsSampler {
    static final long SAMPLE_INTERVAL = 60000L;
    static final int UPLOAD_EVERY = 15;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static PhoneStateListener listener;
    private static Handler handler;
    private static long lastSampleTime;
    private static int samples;

    /** Registers the cell signal listener and starts the sampling loop (once). */
    static void start(final TorrerioService service) {
        if (listener != null) {
            return;
        }
        final Context context = service.getApplicationContext();
        listener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                CellSignalMonitor.updateSignal(context, signalStrength);
            }

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                CellSignalMonitor.serviceState = serviceState.getState();
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (service.monitoringEnabled) {
                    executor.submit(() -> {
                        sample(context);
                        if (++samples % UPLOAD_EVERY == 0) {
                            service.lastCheckTime = System.currentTimeMillis();
                            if (aggregateAndUpload(context)) {
                                service.lastUploadTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
                handler.postDelayed(this, SAMPLE_INTERVAL);
            }
        });
    }

    /** Ends the sampling loop and the cell signal listener (the service is destroyed). */
    static void stop(Context context) {
        if (listener == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
    }

    /**
     * One pass: each app's bytes since its previous reading (the first reading of a uid is only its
     * baseline) stored with the network, location, Wi-Fi and cell state of the moment.
     */
    static void sample(Context context) {
        long now = System.currentTimeMillis();
        long duration = lastSampleTime == 0 ? 0 : now - lastSampleTime;
        lastSampleTime = now;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateHolder.activeNetworkInfo = cm.getActiveNetworkInfo();
        NetworkStateHolder.connected = NetworkStateHolder.activeNetworkInfo != null && NetworkStateHolder.activeNetworkInfo.isConnected();
        StateHolder.refresh(context);
        NetworkStateTracker.NetworkStates states = NetworkStateTracker.INSTANCE.getNetworkStates(context);
        NetworkType type = WifiChannels.getNetworkStatsType();

        PackageManager pm = context.getPackageManager();
        TrafficContainer container = new TrafficContainer();
        Map<Integer, ApplicationInfo> apps = new java.util.HashMap<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            long rx = TrafficStats.getUidRxBytes(app.uid);
            long tx = TrafficStats.getUidTxBytes(app.uid);
            if (rx != TrafficStats.UNSUPPORTED && tx != TrafficStats.UNSUPPORTED) {
                container.putTraffic(rx, tx, app.uid);
                apps.put(app.uid, app);
            }
        }

        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
        List<AppSpeedRecord> records = new ArrayList<>();
        for (Map.Entry<Integer, TrafficCounter> entry : container.traffics.entrySet()) {
            TrafficCounter current = entry.getValue();
            current.setTimestamp(now);
            current.setType(type.ordinal());
            AppTrafficSession session = TorrerioService.activeSessions.get(entry.getKey());
            if (session == null) {
                ApplicationInfo app = apps.get(entry.getKey());
                session = new AppTrafficSession(new AppInfo(app.uid, app.packageName, pm.getNameForUid(app.uid), pm.getApplicationLabel(app).toString()));
                session.setLastReading(current);
                TorrerioService.activeSessions.put(entry.getKey(), session);
                continue;
            }
            TrafficCounter delta = TrafficCounter.diff(current, session.getLastReading());
            session.setLastReading(current);
            if (duration <= 0 || !delta.exceedsThreshold()) {
                continue;
            }
            session.addEntry(type, delta);
            NetworkSpeedRecord speed = new NetworkSpeedRecord(delta, duration);
            speed.setNetworkStatsType(type);
            AllStatsTable row = new AllStatsTable();
            row.populate(speed, TorrerioService.locationInfo, states.getWifiInfoEntity(), states.getMobileInfoEntity());
            row.setActiveSessionDuration(states.isUserActive() ? duration : 0);
            AppSpeedRecord record = new AppSpeedRecord();
            record.setUidName(session.getSource().getUidName());
            record.setApplicationLabel(session.getSource().getLabel());
            record.setSpeedInfo(speed);
            record.setTimestamp(now);
            record.setCreatedAt(db.insertAllStats(row));
            records.add(record);
        }
        SpeedDbHelper.saveSpeedTests(context, records);
    }

    /**
     * Folds the ALL_STAT rows into AGGREGATED_SPEED_STAT (their apps into the aggregated and
     * history app tables), purges the raw rows, then uploads every aggregated session and deletes
     * those the server took. True when the upload was taken.
     */
    static boolean aggregateAndUpload(Context context) {
        TorrerioDbHolder db = TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope());
        ArrayList<StatsRecord> stats = StatsAggregator.getInstance().selectRecords(db, false);
        if (!stats.isEmpty()) {
            ArrayList<Long> ids = SpeedDbHelper.insertAggSpeedStats(context, stats);
            Hashtable<AppSpeedRecord, ArrayList<AppSpeedRecord>> apps = StatsAggregator.groupRecords(context, stats, ids);
            SpeedDbHelper.saveAggregatedAppSpeeds(context, apps);
            SpeedDbHelper.saveAllAppSpeeds(db, apps);
            db.deleteAllStats();
            db.deleteApplicationSpeeds();
        }
        List<SessionReport> sessions = new ArrayList<>();
        for (AggSpeedStatsTable row : db.getAggSpeedStats()) {
            sessions.add(toSession(context, row));
        }
        if (sessions.isEmpty()) {
            return false;
        }
        JSONObject payload = new ReportBatch(sessions).toJson(context, SdkPreferences.getInstance().getLicenseKey(context), true);
        boolean uploaded = WebService.INSTANCE.sendStfResult(context, payload, IoScopeHolder.INSTANCE.getScope());
        if (uploaded) {
            SpeedDbHelper.syncEntries(context, sessions);
        }
        SpeedDbHelper.runMaintenance(db);
        SpeedDbHelper.flushDatabase(context);
        return uploaded;
    }

    private static SessionReport toSession(Context context, AggSpeedStatsTable row) {
        SessionReport session = new SessionReport();
        session.setSessionId(row.getId());
        session.setDeviceId(Utils.loadDeviceId(context));
        session.setStartTime(row.getStartTime().getTime());
        session.setEndTime(row.getInsertDate().getTime());
        session.setActiveDuration(row.getActiveSessionDuration());
        NetworkSpeedRecord speed = new NetworkSpeedRecord();
        speed.setRxData(row.getRxData());
        speed.setTxData(row.getTxData());
        speed.setRxSpeed(row.getRxSpeed());
        speed.setTxSpeed(row.getTxSpeed());
        speed.setMeasurementDurationInMilliSeconds(row.getMeasurementDuration());
        speed.setNetworkStatsType(NetworkType.values()[row.getNetworkType()]);
        speed.setMobileNetworkType(row.getMobileNetworkType());
        speed.setMinDownloadSpeed(row.getMinDownloadSpeed());
        speed.setMaxDownloadSpeed(row.getMaxDownloadSpeed());
        speed.setMinUploadSpeed(row.getMinUploadSpeed());
        speed.setMaxUploadSpeed(row.getMaxUploadSpeed());
        speed.setIsIndoor(row.isIndoor());
        session.setSpeedInfo(speed);
        Location location = new Location("");
        location.setLatitude(row.getLatitude());
        location.setLongitude(row.getLongitude());
        location.setAltitude(row.getAltitude());
        location.setSpeed((float) row.getLocationSpeed());
        location.setAccuracy((float) row.getLocationAccuracy());
        session.setLocationInfo(new LocationInfoEntity(location));
        WifiConnectionInfo wifi = new WifiConnectionInfo();
        wifi.setSsid(row.getSsid());
        wifi.setBssid(row.getBssid());
        wifi.setMac(row.getMac());
        wifi.setIp(row.getWifiIp());
        wifi.setSigLevelValue(row.getSigLevelValue());
        wifi.setSpeed(row.getSpeed());
        wifi.setChannel(row.getChannel());
        wifi.setSinr(row.getSinr());
        wifi.setScanResult(row.getScanResult());
        session.setWifiInfo(wifi);
        MobileInfo mobile = new MobileInfo();
        mobile.setGsm(row.isGsm());
        mobile.setNetworkType(row.getMobileNetworkType());
        mobile.setPrevNetworkType(row.getPrevNetworkType());
        mobile.setCountryIso(row.getCountryIso());
        mobile.setOperatorCode(row.getOperatorCode());
        mobile.setRssi(row.getRssi());
        mobile.setAsu(row.getAsu());
        mobile.setServUmsCid(row.getServUmscid());
        mobile.setLac(row.getLac());
        mobile.setLteRsrp(row.getLteRsrp());
        mobile.setLteRsrq(row.getLteRsrq());
        session.setMobileInfo(mobile);
        session.setNetworkStats(SpeedDbHelper.loadSpeedTests(context, row.getId()));
        return session;
    }
}
