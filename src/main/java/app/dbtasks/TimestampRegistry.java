/*
 * Maps Beacon objects to Date values; getKeyNames returns each key's toString, iterating over a
 * copy of the key set. The constructor does not store its arguments.
 */
package app.dbtasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.torrerio.ble.ab.beacon.Beacon;

public class TimestampRegistry {
    private HashMap<Beacon,Date> lastSeen = new HashMap<>();

    public TimestampRegistry(int expirationMillis, ContextHolder contextHolder) {
    }

    public List<String> getKeyNames(){
        List <String> keyNames = new ArrayList<>();
        for(Beacon beacon : new ArrayList<>(lastSeen.keySet())){
            keyNames.add(beacon.toString());
        }
        return keyNames;
    }
}
