package net.torrerio.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds per-network-type traffic for one AppInfo source, plus the last reading of its counters.
 */
class AppTrafficSession {
    private AppInfo source;
    private TrafficCounter lastReading;
    private Map<NetworkType, TrafficCounter> entries;

    AppTrafficSession(AppInfo source){
        setSource(source);
        // A concurrent map lets entries be read and written from more than one thread.
        this.entries = new ConcurrentHashMap<>();
    }

    TrafficCounter getLastReading() {
        if(lastReading == null)
            lastReading = new TrafficCounter();

        return lastReading;
    }

    void setLastReading(TrafficCounter lastReading) {
        this.lastReading = lastReading;
    }

    void addEntry(NetworkType type, TrafficCounter entry){
        TrafficCounter readObj;
        // The first entry for a type is stored as given and later ones are added into it;
        // putIfAbsent is atomic, so of two first writers racing on the same type one adds into
        // the other's entry.
        if((readObj = entries.putIfAbsent(type, entry)) != null)
            readObj.add(entry);
    }

    AppInfo getSource() {
        return source;
    }

    void setSource(AppInfo source) {
        this.source = source;
    }
}
