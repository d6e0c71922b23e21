/*
 * Callback that receives the beacons found in one ranging pass, together with the region they were
 * ranged in.
 */
package app.dbtasks;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public interface BeaconRangeListener {
    void onBeaconsRanged (Collection<Beacon> beacons, Region region);
}
