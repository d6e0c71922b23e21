package net.torrerio.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import net.torrerio.sdk.db.allStat.AllStatsTable;
import app.dbtasks.TorrerioDbOperations;
import app.dbtasks.TorrerioDbHolder;

class StatsAggregator {
    private static StatsAggregator instance;
    static StatsAggregator getInstance() {
        if (instance == null) {
            instance = new StatsAggregator();
        }
        return instance;
    }
    /**
     * Groups speed records loaded for each stats record by uid name and creation time; rowIds must
     * have one entry per stats record, in the same order.
     */
    static Hashtable<AppSpeedRecord, ArrayList<AppSpeedRecord>> groupRecords (Context context, ArrayList<StatsRecord> statsRecords, ArrayList<Long> rowIds) {
        Hashtable<AppSpeedRecord, ArrayList<AppSpeedRecord>> hashtable = new Hashtable<>();
        int index=0;
        for (StatsRecord statsRecord: statsRecords) {
            int size = ClusterUtils.count;
            ArrayList<String> entries = statsRecord.getEntries();
            ArrayList<AppSpeedRecord> dbRecords = SpeedDbHelper.loadSpeedTestsByIds(context, entries.toArray(new String[entries.size()]));
            for (AppSpeedRecord speedRecord : dbRecords) {
                // Every speed record under one stats record takes that record's row id as its
                // createdAt, so they share a group.
                speedRecord.setCreatedAt(rowIds.get(index));
                AppSpeedRecord key = null;
                for (Iterator<AppSpeedRecord> iterator = hashtable.keySet().iterator(); iterator.hasNext();) {
                    key = iterator.next();
                    // Keys are compared by field rather than by hash, since the key objects are
                    // the first records added.
                    if (key.getUidName().equals(speedRecord.getUidName()) && key.getCreatedAt()==speedRecord.getCreatedAt()) {
                        break;
                    }
                    key = null; // no matching key so far
                }
                if (key == null) {
                    ArrayList<AppSpeedRecord> speedRecords = new ArrayList<>();
                    speedRecords.add(speedRecord);
                    hashtable.put(speedRecord, speedRecords);
                } else {
                    hashtable.get(key).add(speedRecord);
                    // Only the key is stored, so it carries the group's bytes.
                    key.getSpeedInfo().setRxData(key.getSpeedInfo().getRxData() + speedRecord.getSpeedInfo().getRxData());
                    key.getSpeedInfo().setTxData(key.getSpeedInfo().getTxData() + speedRecord.getSpeedInfo().getTxData());

                }
            }
            index++;
        }
        return hashtable;
    }
    /**
     * Folds rank 0 records into similar groups; the group head collects each member's elapsed time
     * as an entry and its attempts go up by one per merge.
     */
    private HashMap<StatsRecord, ArrayList<StatsRecord>> mergeDuplicates(ArrayList<StatsRecord> testRecords) {
        HashMap<StatsRecord, ArrayList<StatsRecord>> hashMap = new HashMap<>();
        for (StatsRecord statsRecord : testRecords) {
            StatsRecord key = ClusterUtils.findSimilar(hashMap, statsRecord);
            if (key == null) {
                addGroup(hashMap, statsRecord);
            } else {
                hashMap.get(key).add(statsRecord);
                hashMap.get(key).get(0).addEntry(statsRecord.getElapsed() + "");
                key.setAttempts(key.getAttempts() + 1);
            }
        }
        ClusterUtils.mergeClusters(hashMap);
        return hashMap;
    }
    /**
     * Like mergeDuplicates but uses findMatch and leaves attempts unchanged.
     */
    private HashMap<StatsRecord, ArrayList<StatsRecord>> groupSimilar(ArrayList<StatsRecord> testRecords) {
        HashMap<StatsRecord, ArrayList<StatsRecord>> hashMap = new HashMap<>();
        for (StatsRecord statsRecord : testRecords) {
            StatsRecord key = ClusterUtils.findMatch(hashMap, statsRecord);
            if (key == null) {
                addGroup(hashMap, statsRecord);
            } else {
                hashMap.get(key).add(statsRecord);
                hashMap.get(key).get(0).addEntry(statsRecord.getElapsed() + "");
            }
        }
        ClusterUtils.mergeClusters(hashMap);
        return hashMap;
    }
    private void addGroup(HashMap<StatsRecord, ArrayList<StatsRecord>> hashMap, StatsRecord statsRecord) {
        ArrayList<StatsRecord> statsRecords = new ArrayList<>();
        // The head record lists its own elapsed time as the first entry.
        statsRecord.addEntry(statsRecord.getElapsed()+"");
        statsRecords.add(statsRecord);
        hashMap.put(statsRecord, statsRecords);
    }
    ArrayList<StatsRecord> selectRecords(TorrerioDbOperations torrerioDb, boolean ignore) {
        ArrayList<StatsRecord> list = new ArrayList<>();
        try {
            NetworkType networkType = WifiChannels.getNetworkType();
            List<AllStatsTable> allStatsTables = ((TorrerioDbHolder) torrerioDb).getAllStats();
            if (allStatsTables.isEmpty()) {
                return list;
            }
            ArrayList<StatsRecord> testRecords = new ArrayList<>();
            ArrayList<StatsRecord> rttRecords = new ArrayList<>();
            ArrayList<StatsRecord> headRecords = new ArrayList<>();
            ArrayList<StatsRecord> failedRecords = new ArrayList<>();

            for (int i = 0; i < allStatsTables.size(); i++) {
                StatsRecord statsRecord = new StatsRecord(allStatsTables.get(i));

                // true when this record goes into the aggregated groups
                boolean allowed = false;
                // Only version 0 records can be aggregated, and only when the remote switch for
                // the current network type is on; a settings failure allows aggregation.
                if (!ignore && statsRecord.getVersion() == 0) {
                    try {
                        if (RemoteSettings.getInstance().aggregationEnabled) {
                            if ((networkType.equals(NetworkType.WIFI)
                                    && !RemoteSettings.getInstance().aggregationEnabledWifi) ||
                                    (networkType.equals(NetworkType.MOBILE)
                                            && !RemoteSettings.getInstance().aggregationEnabledMobile) ||
                                    (networkType.equals(NetworkType.ROAMING)
                                            && !RemoteSettings.getInstance().aggregationEnabledRoaming)) {
                                allowed = false;
                            } else {
                                allowed = true;
                            }
                        }
                        else
                            allowed = false;
                    } catch (Exception e) {
                        allowed = true;
                    }
                }
                // Records not aggregated pass through on their own with one entry and one attempt.
                if (!allowed) {
                    statsRecord.addEntry(statsRecord.getElapsed()+"");
                    statsRecord.setAttempts(1);
                    failedRecords.add(statsRecord);
                } else {
                    // Rank 0 records go to duplicate merging, ranks 1 and 2 to similarity
                    // grouping; other ranks are dropped.
                    if (statsRecord.getRank() == 0) {
                        rttRecords.add(statsRecord);
                    } else if (statsRecord.getRank() == 1 || statsRecord.getRank() == 2) {
                        testRecords.add(statsRecord);
                    }
                }
            }
            HashMap<StatsRecord, ArrayList<StatsRecord>> mergedHashMap = mergeDuplicates(rttRecords);
            HashMap<StatsRecord, ArrayList<StatsRecord>> similarHashMap = groupSimilar(testRecords);

            // Only group heads are returned; members live in the map values. Any exception yields
            // the list built so far.
            list.addAll(mergedHashMap.keySet());
            list.addAll(similarHashMap.keySet());
            list.addAll(failedRecords);
        } catch (Exception e) {
        }
        return list;
    }
}
