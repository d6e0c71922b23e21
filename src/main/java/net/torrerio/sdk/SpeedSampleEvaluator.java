/*
 * A lazily created singleton, guarded by the class lock in getInstance. addRule appends each
 * threshold object to a list kept per mobile connection type; the list is created on first use and
 * duplicates are kept.
 */
package net.torrerio.sdk;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Speed thresholds registered by type 5 network rules, per mobile connection type.
 */
class SpeedSampleEvaluator {
    private static SpeedSampleEvaluator instance;
    int sampleThreshold;
    private final SparseArray<List<JSONObject>> rules = new SparseArray<>();

    static synchronized SpeedSampleEvaluator getInstance() {
        if (instance == null) {
            instance = new SpeedSampleEvaluator();
        }
        return instance;
    }

    void addRule(JSONObject threshold, int mobileConnectionType) {
        // A connection type seen for the first time has no list yet, so one is created and
        // registered before the append.
        List<JSONObject> list = rules.get(mobileConnectionType);
        if (list == null) {
            list = new ArrayList<>();
            rules.put(mobileConnectionType, list);
        }
        list.add(threshold);
    }
}
