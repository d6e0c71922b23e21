/*
 * Keeps beacons in groups under a string key, which is the beacon's key with its index optionally
 * appended, and each group maps hash code to beacon. store() is the only way in and is
 * synchronized. Update events only refresh the last-seen time and state of the beacons already
 * grouped under their key, and they return null. Any other beacon joins its group and takes on the
 * stored state of an existing member. A beacon whose index is -1 and not optional is neither
 * stored nor applied, and comes back unchanged.
 */
package app.dbtasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;

import net.torrerio.ble.ab.beacon.Beacon;

public class BeaconCache implements Serializable {
    @NonNull
    private final HashMap<String, HashMap<Integer, Beacon>> beaconsByKey = new HashMap();
    private final boolean includeIndexInKey;

    public BeaconCache() {
        this(true);
    }

    public BeaconCache(boolean includeIndexInKey) {
        this.includeIndexInKey = includeIndexInKey;
    }

    private String keyOf(@NonNull Beacon beacon) {
        // With includeIndexInKey, key "A" and index 3 give "A3"; without it, every index of "A"
        // shares one group.
        return this.includeIndexInKey ? beacon.getKey() + beacon.getIndex() : beacon.getKey();
    }

    /**
     * Update events are copied onto the beacons already stored under the same key and yield null;
     * any other beacon is stored under its key and returned.
     */
    @Nullable
    public synchronized Beacon store(@NonNull Beacon beacon) {
        // Index -1 means the beacon has no index, which is accepted only when the beacon says its
        // index is optional.
        if (beacon.isIndexOptional() || beacon.getIndex() != -1) {
            if (beacon.isUpdate()) {
                HashMap<Integer, Beacon> beacons = (HashMap)this.beaconsByKey.get(this.keyOf(beacon));
                if (beacons != null) {
                    for (Beacon b : beacons.values()) {
                        b.setLastSeen(beacon.getLastSeen());
                        b.setState(beacon.getState());
                    }
                }

                // A null result tells the caller the update was applied rather than stored.
                beacon = null;
            } else {
                String fullKey = this.keyOf(beacon);
                HashMap beacons = (HashMap)this.beaconsByKey.get(fullKey);
                if (beacons == null) {
                    beacons = new HashMap();
                } else {
                    // A group is only ever kept non-empty, so next() succeeds; the newcomer copies
                    // the stored state of whichever member iterates first.
                    beacon.setState(((Beacon)beacons.values().iterator().next()).getStoredState());
                }

                // Beacons with equal hash codes replace one another within a group.
                beacons.put(beacon.hashCode(), beacon);
                this.beaconsByKey.put(fullKey, beacons);
            }
        }

        return beacon;
    }
}
