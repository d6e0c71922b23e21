package app.dbtasks;

import android.content.Context;

import java.util.Arrays;

import net.torrerio.ble.ab.beacon.BeaconParser;

/**
 * Scans for one iBeacon region given by uuid, major and minor.
 */
public class BeaconScanner {

    private Context context;
    private String uuid;
    private Integer major;
    private Integer minor;
    private net.torrerio.ble.ab.beacon.e scanner;

    public BeaconScanner(Context context, String uuid, Integer major, Integer minor){
        this.context = context;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }


    public void start(){
        try {
            // A null major or minor becomes the string "null" through String.valueOf.
            net.torrerio.ble.ab.beacon.c beaconIdentifier = new net.torrerio.ble.ab.beacon.c.b()
                .a(uuid).b(String.valueOf(major)).c(String.valueOf(minor)).a(76).b(0)
                .a(Arrays.asList(new Long[] { 0L })).a();
            // The layout matches iBeacon: a 0215 prefix at bytes 2 and 3, a 16-byte id, 2-byte
            // major and minor, and the power byte at 24.
            BeaconParser beaconParser = new BeaconParser().a("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
            scanner = new net.torrerio.ble.ab.beacon.e(context, beaconParser);

            scanner.a(beaconIdentifier);
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    public void stop(){
        // Stopping before a successful start does nothing.
        if(scanner == null){
            return;
        }
        scanner.b();
    }
}
