/*
 * Wraps AltBeacon's BeaconTransmitter to broadcast one beacon built from the stored uuid, major
 * and minor. start builds the beacon and transmitter and begins advertising; stop ends it, and
 * does nothing if start never created a transmitter.
 */
package app.dbtasks;

import android.content.Context;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;

/**
 * Advertises one iBeacon given by uuid, major and minor.
 */
public class BeaconAdvertiser {

    private Context context;
    private String uuid;
    private Integer major;
    private Integer minor;
    private BeaconTransmitter transmitter;

    public BeaconAdvertiser(Context context, String uuid, Integer major, Integer minor){
        this.context = context;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }


    public void start(){
        try {
            Beacon beacon = new Beacon.Builder()
                .setId1(uuid).setId2(String.valueOf(major)).setId3(String.valueOf(minor)).setManufacturer(76).setTxPower(0)
                .setDataFields(Arrays.asList(new Long[] { 0L })).build();
            // In this layout, matcher bytes 2-3 must hold 0215, the three identifiers sit at bytes
            // 4-19, 20-21 and 22-23, and the power byte is at 24, lining up with the uuid, major
            // and minor set above.
            BeaconParser beaconParser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
            transmitter = new BeaconTransmitter(context, beaconParser);

            // Any failure while building or starting is swallowed; if it happens before the
            // transmitter is assigned, stop() later returns without doing anything.
            transmitter.startAdvertising(beacon);
        } catch (Exception e) {
        }
    }

    public void stop(){
        if(transmitter == null){
            return;
        }
        transmitter.stopAdvertising();
    }
}
