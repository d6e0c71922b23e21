/*
 * Contract for the SDK's persistence layer, grouped by table: app info and app activity, settings
 * and rules, first registration, background sync events, offline JSON commands, per-app and
 * aggregated speeds, and daily statistics. Inserts report results as Number, int, long or boolean
 * depending on the table. Most deletions return a boolean success flag, while the two deleteByKey
 * overloads return int.
 */
package app.dbtasks;

import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable;
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable;
import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable;
import net.torrerio.sdk.db.allStat.AllStatsTable;
import net.torrerio.sdk.db.appActivity.AppActivityTable;
import net.torrerio.sdk.db.appInfo.AppInfoTable;
import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable;
import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventTable;
import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneTable;
import net.torrerio.sdk.db.offline.OfflineTable;

/**
 * The database operations TorrerioDbHolder offers.
 */
public interface TorrerioRepository {
    Number insertAppInfo(AppInfoTable appInfo);

    boolean isUidKnown(String uidName);

    Number insertAppActivity(AppActivityTable appActivityTable);

    SparseArray<Long> getAppActivityTimes();

    boolean deleteAppActivity();

    ArrayList<RecordEntry> getWebServices(int offset);

    boolean saveSetting(KeyValueSetting setting);

    /**
     * Settings are read back as a pair of strings, and rules likewise through getRulesPair.
     */
    Pair<String, String> getSettingsPair();

    Pair<String, String> getRulesPair();

    boolean insertFirstRegistration(FirstRegistrationDoneTable firstRegistrationDone);

    boolean isFirstRegistrationDone();

    Number insertBackgroundSyncEvent(BackgroundSyncEventTable backgroundSyncEvent);

    SparseArray<Long> getBackgroundSyncEventTimes();

    boolean deleteBackgroundSyncEvents();

    /**
     * A JSON payload is stored together with its command name; getOfflineRecords and
     * deleteOfflineRecord read and remove such records by id.
     */
    boolean saveJsonCommand(String json, String command);

    List<OfflineTable> getOfflineRecords();

    boolean deleteOfflineRecord(int id);

    boolean insertAllAppSpeeds(AllAppSpeedsTable allAppSpeeds);

    boolean deleteOldAllAppSpeeds();

    boolean insertApplicationSpeed(ApplicationsSpeedsTable applicationsSpeeds);

    List<ApplicationsSpeedsTable> getApplicationSpeedsByRowIds(List<Long> rowIDs);

    List<AppStateData> getAppsByTime(long insertTime);

    boolean deleteApplicationSpeeds();

    List<DataUsage> getStatsForDay(Date day);

    List<DataUsage> getStatsForDayAndNetwork(Date day, int networkType);

    int insertAllStats(AllStatsTable allStats);

    List<AllStatsTable> getAllStats();

    long sumActiveSessionDuration();

    List<SigInfoBytes> getSigInfoBytes(int count);

    boolean deleteAllStats();

    long insertAggAppSpeeds(AggAppSpeedsTable aggAppSpeeds);

    double sumMemory();

    double averageCpu();

    List<AggAppSpeedsTable> getAggAppSpeeds(long id);

    boolean deleteAggAppSpeeds(long id);

    boolean deleteOldAggAppSpeeds();

    long insertAggSpeedStats(AggSpeedStatsTable aggSpeedStats);

    List<AggSpeedStatsTable> getAggSpeedStats();

    boolean deleteAggSpeedStats(long id);

    /**
     * Two overloads: one deletes by uid name, the other by numeric id.
     */
    int deleteByKey(String uidName);

    int deleteByKey(long id);
}
