package app.dbtasks;

import java.util.Collection;

public interface BeaconListener2 {
    void onBeaconsRanged (Collection<net.torrerio.ble.ab.beacon.c> beacons, net.torrerio.ble.ab.beacon.g region);
}
