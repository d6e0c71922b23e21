package net.torrerio.sdk;

import java.util.HashMap;

public class TrafficContainer {
    HashMap<Integer, TrafficCounter> traffics = new HashMap<>();

    public void putTraffic(long rxData, long txData, int uid){
        traffics.put(uid, new TrafficCounter(rxData, txData));
    }

    public void addTraffic(long rxData, long txData, int uid){
        TrafficCounter trafficCounter = traffics.get(uid);
        if (trafficCounter == null)
            traffics.put(uid, new TrafficCounter(rxData, txData));
        else
            traffics.put(uid, new TrafficCounter(trafficCounter.getRxBytes() + rxData, trafficCounter.getTxBytes() + txData));
    }
}
