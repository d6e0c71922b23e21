// Stand-in for the shrunk beacon library (not served here): a region of beacons.
package net.torrerio.ble.ab.beacon;

public class g {
}
