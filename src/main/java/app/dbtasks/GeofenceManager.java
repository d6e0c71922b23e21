/*
 * Keeps a set of Play Services geofences centred on the device's latest location and handles their
 * transitions. start obtains the geofencing client, optionally subscribes to periodic updates
 * through LocationUpdateCallback, and fetches the last known location. Each location, refresh,
 * region replacement or enable toggle runs handleLocation. handleLocation builds a 13-fence flower
 * pattern around the fix when enabled, adds the registry's nearest regions and an optional update
 * fence, and registers the result. Registration either replaces everything or diffs against
 * registeredFences. onGeofenceTriggered looks up the fired fence, forwards the location or
 * notifies the transition, then recomputes.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.torrerio.sdk.GeofencePoint;
import net.torrerio.sdk.RemoteSettings;
import net.torrerio.sdk.Utils;
import net.torrerio.sdk.TorrerioService;
import net.torrerio.sdk.geofence.GeoFenceTrackingService;

/**
 * Singleton that keeps Play Services geofences around the last known location. Static registeredFences holds
 * the fences currently registered and cachedFences holds the fences last computed.
 */
public class GeofenceManager
{
    private static final String TAG = LogTag.makeTag(GeofenceManager.class);
    /**
     * Static, so shared by every instance. It holds the set last sent to Play Services, minus any
     * batch whose add failed.
     */
    private static final List<GeofencePoint> registeredFences = new ArrayList<>();
    /**
     * Rebuilt on each handleLocation pass from the flower fences, the regions of
     * zoneStore.buildResult() and the update fence.
     */
    private static final List<GeofencePoint> cachedFences = new ArrayList<>();
    private static GeofenceManager instance;
    private final Context context;
    private final RemoteSettings config;
    private final FlowerFenceGenerator storage;
    private final GeofenceRegistry zoneStore;
    /**
     * Created in start right after geofencingClient. Once handleLocation passes its client check,
     * this list exists.
     */
    private List<LocationListener2> listeners;
    private GeofenceCallback listener;
    private GeoFenceConfiguration fenceConfig;
    private GeofencingClient geofencingClient;
    private FusedLocationProviderClient locationClient;
    private GeofenceTransitionNotifier notifier;
    private Location lastLocation;
    private LocationCallback locationCallback;
    /**
     * Incremented by LocationUpdateCallback for each null location result.
     */
    public static int errorCount;

    /**
     * Only the first call builds the instance. Arguments of later calls are ignored.
     */
    public static void initialize(Context context, GeoFenceConfiguration config, FlowerFenceGenerator storage, GeofenceRegistry zoneStore, RemoteSettings remoteConfig) {
        if (instance == null)
            instance = new GeofenceManager(context, config, storage, zoneStore, remoteConfig);
    }

    /**
     * Returns null until initialize has run.
     */
    public static GeofenceManager getInstance() {
        return instance;
    }

    public GeofenceManager(Context context, GeoFenceConfiguration config, FlowerFenceGenerator storage, GeofenceRegistry zoneStore, RemoteSettings remoteConfig) {
        this.notifier = new GeofenceTransitionNotifier();

        this.context = context;
        fenceConfig = config;
        this.storage = storage;
        this.zoneStore = zoneStore;
        this.config = remoteConfig;
    }

    private boolean hasGeofencingClient()
    {
        return geofencingClient != null;
    }

    @SuppressLint("MissingPermission")
    private void requestLastLocation()
    {
        // Without fine location permission nothing is requested. The fix arrives asynchronously
        // and is handled with init true, so fences that already contain the device fire ENTER at
        // once.
        if (!hasLocationPermission()) return;

        FusedLocationProviderClient provider = LocationServices.getFusedLocationProviderClient(this.context);
        if (provider == null)
            return;

        provider.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) handleLocation(location, true);
        });
    }

    private void handleLocation(Location location, boolean init)
    {
        // A null location reuses lastLocation, which is how refresh, setEnabled, seedRandomFences
        // and replaceRegions recompute without a new fix. With neither available, nothing happens.
        if (location == null)
            location = lastLocation;
        if (location == null) return;
        lastLocation = location;
        // lastLocation is stored before this check, so a fix that arrives before start is still
        // remembered for later passes.
        if (!hasGeofencingClient()) return;
        // cachedFences is cleared and refilled on every pass that gets this far.
        cachedFences.clear();
        ArrayList<GeofencePoint> fences = new ArrayList<>();
        if (this.fenceConfig.getFlowerEnabled())
        {
            GeoFenceConfiguration config = this.fenceConfig;

            ArrayList<GeofencePoint> flowerFences = new ArrayList<>();
            LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
            int initRadius;
            // The radius comes from the config, scaled by the current speed.
            if (config != null)
                initRadius = config.getScaledRadius(location.getSpeed());
            else
                initRadius = 400;

            int expiration;
            // getExpiration is in seconds and is converted to milliseconds; for example, 600 gives
            // 600000.
            if (config != null)
                expiration = (config.getExpiration() * 1000);
            else
                expiration = 600000;

            // Flower layout: the centre, four points at one radius on bearings 0, 90, 180 and 270,
            // and eight at twice the radius every 45 degrees. All 13 circles share the same
            // radius.
            float radius = initRadius;
            ArrayList<LatLng> points = new ArrayList<>();
            points.add(center);
            double distance = radius;
            LatLng north = GeoUtils.destinationPoint(center, distance, 0.0D), east = GeoUtils.destinationPoint(center, distance, 90.0D),
                    south = GeoUtils.destinationPoint(center, distance, 180.0D), west = GeoUtils.destinationPoint(center, distance, 270.0D);
            points.add(north);
            points.add(east);
            points.add(south);
            points.add(west);
            // The outer ring doubles the distance and adds the diagonals; for example, radius 400
            // places these eight centres 800 m from the fix.
            distance = radius * 2;
            north = GeoUtils.destinationPoint(center, distance, 0.0D);
            LatLng northEast = GeoUtils.destinationPoint(center, distance, 45.0D);
            east = GeoUtils.destinationPoint(center, distance, 90.0D);
            LatLng southEast = GeoUtils.destinationPoint(center, distance, 135.0D);
            south = GeoUtils.destinationPoint(center, distance, 180.0D);
            LatLng southWest = GeoUtils.destinationPoint(center, distance, 225.0D);
            west = GeoUtils.destinationPoint(center, distance, 270.0D);
            LatLng northWest = GeoUtils.destinationPoint(center, distance, 315.0D);
            points.add(north);
            points.add(northEast);
            points.add(east);
            points.add(southEast);
            points.add(south);
            points.add(southWest);
            points.add(west);
            points.add(northWest);
            String requestId;
            GeofencePoint fence;
            for (LatLng point : points) {
                // Each pass gives the flower fences new random ids prefixed "flower.".
                requestId = "flower." + UUID.randomUUID().toString();
                fence = GeofencePoint.GeofenceBuilder.create().setExpiration(expiration).setRequestId(requestId).setLatitude(point.latitude)
                .setLongitude(point.longitude).setRadius(radius).build();
                flowerFences.add(fence);
            }

            fences.addAll(flowerFences);
            // Flower fences go both into the set to register and into cachedFences.
            cachedFences.addAll(flowerFences);
        }

        GeofenceRegistry registry = zoneStore;
        int threshold = this.fenceConfig.getThreshold();
        // The nearest-region search uses the configured threshold, and its regions are registered
        // on every pass, whether flower mode is on or off.
        SmartGeoFenceResult smartFenceResult = registry.findNearest(new LatLng(location.getLatitude(), location.getLongitude()), threshold);
        fences.addAll(smartFenceResult.regions);

        GeoFenceConfiguration currentConfig = this.fenceConfig;
        ArrayList<GeofencePoint> updateFences = new ArrayList<>();
        // A non-zero update distance adds one extra fence of that radius around the result's
        // centre. The int cast truncates it; for example, 1234.7 becomes a 1234 m radius.
        if (smartFenceResult.getUpdateDistance() != 0.0D)
        {
            int updateRadius = (int)smartFenceResult.getUpdateDistance();
            int updateExpiration;
            if (currentConfig != null)
                updateExpiration = (currentConfig.getExpiration() * 1000);
            else
                updateExpiration = 600000;

            String updateId = "flower." + UUID.randomUUID().toString();
            GeofencePoint updateFence = GeofencePoint.GeofenceBuilder.create().setExpiration(updateExpiration).setRequestId(updateId)
            .setLatitude(smartFenceResult.getCenter().latitude).setLongitude(smartFenceResult.getCenter().longitude).setRadius(updateRadius).build();
            updateFences.add(updateFence);
        }

        fences.addAll(updateFences);
        // cachedFences takes regions from zoneStore.buildResult(), not from the nearest-search
        // result that is registered.
        SmartGeoFenceResult cachedResult = zoneStore.buildResult();
        cachedFences.addAll(cachedResult.regions);
        cachedFences.addAll(updateFences);
        if (this.fenceConfig.getRemoveAllBeforeUpdate()) {
            // Full replace: every fence tied to the shared PendingIntent is removed, then the
            // whole new set is added with the given init.
            removeGeofences();
            registeredFences.clear();
            registeredFences.addAll(fences);
            registerGeofences(init, registeredFences);
        } else
        {
            // Incremental path: fences in registeredFences that are missing from the new set are removed by
            // id, and only the new ones are added. This relies on GeofencePoint equality.
            ArrayList<GeofencePoint> removed = new ArrayList<>();

            Iterator<GeofencePoint> registeredIterator = registeredFences.iterator();
            while(registeredIterator.hasNext()) {
                GeofencePoint registered = registeredIterator.next();
                // contains relies on GeofencePoint.equals, and each list is scanned once per
                // element of the other.
                if (!fences.contains(registered)) removed.add(registered);
            }

            ArrayList<GeofencePoint> added = new ArrayList<>();

            Iterator<GeofencePoint> fenceIterator = fences.iterator();
            while(fenceIterator.hasNext()) {
                GeofencePoint candidate = fenceIterator.next();
                if (!registeredFences.contains(candidate)) added.add(candidate);
            }

            // registeredFences is replaced before registration because registerGeofences and
            // buildPendingIntent read it.
            registeredFences.clear();
            registeredFences.addAll(fences);
            // Removal is by request id, and its result is not awaited before the new fences are
            // added.
            if (removed.size() != 0) {
                ArrayList<String> removedIds = new ArrayList<>();
                Iterator<GeofencePoint> removedIterator = removed.iterator();
                while(removedIterator.hasNext()) {
                    removedIds.add(removedIterator.next().getRequestId());
                }

                this.geofencingClient.removeGeofences(removedIds);
            }

            // Only the new fences are sent, but the PendingIntent built for them carries extras
            // for the whole of registeredFences.
            registerGeofences(init, added);
        }

        // Listeners are told after fences are updated, once for each location that passed the
        // client check.
        Iterator<LocationListener2> listenerIterator = this.listeners.iterator();
        while(listenerIterator.hasNext()) {
            listenerIterator.next().onLocation(location);
        }

    }

    @SuppressLint("MissingPermission")
    private void registerGeofences(boolean init, List<GeofencePoint> gs)
    {
        if (!hasLocationPermission()) return;
        int initialTrigger;
        // With init true, initial trigger 1 (ENTER) fires for devices already inside a fence; 0
        // gives no initial trigger.
        if (init)
            initialTrigger = GeofencingRequest.INITIAL_TRIGGER_ENTER;
        else
            initialTrigger = 0;

        com.google.android.gms.location.GeofencingRequest request;
        // An empty list sends no request, for example when the incremental diff finds nothing new.
        if (gs.size() == 0) request = null;
        else
        {
            ArrayList<Geofence> googleFences = new ArrayList<>();

            Iterator<GeofencePoint> fenceIterator = gs.iterator();
            while(fenceIterator.hasNext()) {
                // The initial trigger chosen above applies to every fence in this batch.
                googleFences.add(fenceIterator.next().toGeofence());
            }

            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
            builder.setInitialTrigger(initialTrigger);
            builder.addGeofences(googleFences);
            request = builder.build();
        }

        if (request == null) return;

        geofencingClient.addGeofences(request, buildPendingIntent())
                .addOnSuccessListener(result -> { })
                .addOnFailureListener(e -> {
                    // Fences that were not added leave the registered list, so the next update
                    // adds them again.
                    registeredFences.removeAll(gs);
                });
    }

    private boolean hasLocationPermission()
    {
        // Only fine location is checked, so coarse permission alone counts as no permission.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }

    private PendingIntent buildPendingIntent()
    {
        Intent intent = new Intent(context, GeoFenceTrackingService.class);

        // Each fence with app uids adds an extra keyed by its request id holding those uids.
        // Fences without uids add nothing.
        Iterator<GeofencePoint> fenceIterator = registeredFences.iterator();
        while(fenceIterator.hasNext()) { // For each geofence
            GeofencePoint fence = fenceIterator.next();
            if (!fence.getAppUids().isEmpty())
                intent.putExtra(fence.getRequestId(), fence.getAppUids());
        }
        // From Android 12 the intent is also FLAG_MUTABLE (Play services fills in the
        // transition, so the intent must stay mutable). Request code 1 is shared, so both add and
        // remove address the same PendingIntent and its extras are replaced.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)
            : PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void removeGeofences() {
        if (!hasGeofencingClient()) return;

        // Removal by PendingIntent drops every fence added through it, whatever its id.
        geofencingClient.removeGeofences(buildPendingIntent())
                .addOnSuccessListener(result -> { }).addOnFailureListener(e -> {
        });
    }

    /**
     * Static bridge that lets LocationUpdateCallback reach the private handleLocation.
     */
    static void handleLocationFrom(GeofenceManager manager, Location location, boolean init) {
        manager.handleLocation(location, init);
    }

    public void setListener(GeofenceCallback listener) {
        this.listener = listener;
    }

    public void refresh() {
        // The registry's regions are cleared first, so the recompute runs against an emptied
        // registry.
        zoneStore.clearRegions();
        handleLocation(null, false);
    }

    public void seedRandomFences() {
        // Without a last location this does nothing, whatever the API level.
        if (lastLocation == null) {
            if(Build.VERSION.SDK_INT < Utils.minApiLevel) return;
            return;
        }

        LatLng center = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        GeofenceRegistry registry = zoneStore;
        int count = 50;
        ArrayList<GeofencePoint> fences = new ArrayList<>();
        int index = 0;

        while(index < count) {
            ++index;
            // The random offset lies in [-7500, 7500); for example, Math.random() returning 0.6
            // gives 0.6 * 15000 - 7500 = 1500.
            LatLng point = GeoUtils.offsetPoint(center, (float)Math.random() * 15.0F * 1000.0F - 7500.0F);
            String requestId = "dynamic." + UUID.randomUUID().toString();
            // Each of the 50 fences has a 200 m radius, expiration 1000000 and an id prefixed
            // "dynamic.". They go into the registry, not straight to Play Services.
            fences.add(GeofencePoint.GeofenceBuilder.create().setLatitude(point.latitude)
                    .setLongitude(point.longitude)
                    .setRadius(200.0F).setExpiration(1000000L).setRequestId(requestId)
                    .build());
        }

        registry.addRegions(fences);

        handleLocation(null, false);
    }

    public boolean isFenceTrackingEnabled()
    {
        return fenceConfig.getFlowerEnabled();
    }

    public void setEnabled(boolean value) {
        // The toggle recomputes at once. With flower mode off, the next diff removes the flower
        // fences from registration.
        fenceConfig.setFlowerEnabled(value);
        handleLocation(null, false);
    }

    public void onGeofenceTriggered(String geofenceId, int direction, ArrayList<String> appUids, Location location)
    {
        // Only ids present in registeredFences are handled. An unknown id, such as one from a
        // fence already replaced, returns without recomputing.
        GeofenceRegion found = null;
        Iterator<GeofencePoint> fenceIterator = registeredFences.iterator();

        while(true) {
            if (!fenceIterator.hasNext()) {
                break;
            }

            GeofenceRegion candidate = fenceIterator.next();
            if (candidate.getRequestId().equals(geofenceId)) {
                found = candidate;
                break;
            }
        }

        GeofenceRegion fence = found;
        if (found == null) return;

        // A flower hit means the user moved, so the location goes to the listener, which must be a
        // TorrerioService.
        if (fence.isFlowerRegion()) ((TorrerioService)listener).handleLocation(location);
        else if (appUids == null || !appUids.contains(TorrerioService.runningProcess))
        {
            // Reached when the uids are null or lack TorrerioService.runningProcess, so no process
            // name is passed to the notifier.
            notifier.notifyTransition(context, fence, location, direction, null);
        } else
        {
            notifier.notifyTransition(context, fence, location, direction, TorrerioService.runningProcess);
        }

        // Every matched hit, flower or not, recomputes fences around the trigger location with
        // init false.
        handleLocation(location, false);
    }

    public void start() {
        // Without fine location permission start does nothing. The client stays null, and
        // handleLocation then only records locations.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) return;

        geofencingClient = LocationServices.getGeofencingClient(context);
        if (!hasGeofencingClient()) return;

        listeners = new ArrayList<>();
        GeoFenceConfiguration currentConfig = fenceConfig;
        // Periodic updates are requested only when the config asks for them. The last known
        // location is fetched either way.
        if (currentConfig != null && currentConfig.getActivateLocationRequest() && hasLocationPermission())
        {
            locationCallback = new LocationUpdateCallback(this);
            locationClient = LocationServices.getFusedLocationProviderClient(context);

            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // getInterval is in seconds; for example, 60 gives a 60000 ms interval and a 30000 ms
            // fastest interval.
            request.setInterval(fenceConfig.getInterval() * 1000);

            request.setFastestInterval(fenceConfig.getInterval() * 1000 / 2);

            // Updates are delivered on the main looper, so handleLocation runs on the main thread
            // for them.
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        }

        requestLastLocation();
    }

    /**
     * The regions of a new rules reply; fences are recomputed around the last location.
     */
    public void replaceRegions(List<GeofencePoint> regions) {
        zoneStore.replaceRegions(regions);
        handleLocation(null, false);
    }

    public void onLocationChanged(Location location) {
        handleLocation(location, false);
    }

    public List<GeofencePoint> getRegisteredFences()
    {
        // Returns the live static list, so callers see later changes.
        return registeredFences;
    }

    public List<GeofencePoint> getCachedFences()
    {
        return cachedFences;
    }

    public boolean isEnabledByConfig() {
        return config.geofenceEnabled;
    }

    public void clearGeofences() {
        // Removes the fences from Play Services but leaves registeredFences and cachedFences as
        // they were.
        removeGeofences();
    }

    public interface GeofenceCallback {}

    public interface LocationListener2
    {
        void onLocation(Location location);
    }
}
