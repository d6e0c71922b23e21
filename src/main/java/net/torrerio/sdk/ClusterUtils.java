package net.torrerio.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the group a stats record belongs to and folds each group into its head record.
 */
final class ClusterUtils {
    /** Number of groups the last mergeClusters produced. */
    static int count;

    /** Same network type, access point and serving cell. */
    static StatsRecord findSimilar(HashMap<StatsRecord, ArrayList<StatsRecord>> groups, StatsRecord record) {
        for (StatsRecord key : groups.keySet()) {
            if (key.getNetworkType() == record.getNetworkType() && key.getBssid().equals(record.getBssid())
                    && key.getServUmsCID().equals(record.getServUmsCID())) {
                return key;
            }
        }
        return null;
    }

    /** Same network type, network name and operator. */
    static StatsRecord findMatch(HashMap<StatsRecord, ArrayList<StatsRecord>> groups, StatsRecord record) {
        for (StatsRecord key : groups.keySet()) {
            if (key.getNetworkType() == record.getNetworkType() && key.getSsid().equals(record.getSsid())
                    && key.getOperatorCode().equals(record.getOperatorCode())) {
                return key;
            }
        }
        return null;
    }

    /**
     * Adds each member's traffic and durations into the head (the first record of the group),
     * widens its time span and min/max speeds, and recomputes its average speeds.
     */
    static void mergeClusters(HashMap<StatsRecord, ArrayList<StatsRecord>> groups) {
        for (Map.Entry<StatsRecord, ArrayList<StatsRecord>> group : groups.entrySet()) {
            StatsRecord head = group.getKey();
            ArrayList<StatsRecord> members = group.getValue();
            for (int i = 1; i < members.size(); i++) {
                StatsRecord member = members.get(i);
                head.setRxData(head.getRxData() + member.getRxData());
                head.setTxData(head.getTxData() + member.getTxData());
                head.setMeasurementDuration(head.getMeasurementDuration() + member.getMeasurementDuration());
                head.setActiveSessionDuration(head.getActiveSessionDuration() + member.getActiveSessionDuration());
                head.setStartTime(Math.min(head.getStartTime(), member.getStartTime()));
                head.setEndTime(Math.max(head.getEndTime(), member.getEndTime()));
                head.setMinDownloadSpeed(Math.min(head.getMinDownloadSpeed(), member.getMinDownloadSpeed()));
                head.setMaxDownloadSpeed(Math.max(head.getMaxDownloadSpeed(), member.getMaxDownloadSpeed()));
                head.setMinUploadSpeed(Math.min(head.getMinUploadSpeed(), member.getMinUploadSpeed()));
                head.setMaxUploadSpeed(Math.max(head.getMaxUploadSpeed(), member.getMaxUploadSpeed()));
            }
            if (members.size() > 1 && head.getMeasurementDuration() > 0) {
                head.setDownloadSpeed(head.getRxData() * 1000.0 / head.getMeasurementDuration());
                head.setUploadSpeed(head.getTxData() * 1000.0 / head.getMeasurementDuration());
            }
        }
        count = groups.size();
    }
}
