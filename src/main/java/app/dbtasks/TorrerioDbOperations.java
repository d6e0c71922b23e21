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
public interface TorrerioDbOperations {
    Number insertAppInfo(AppInfoTable appInfo);

    boolean isUidKnown(String uidName);

    Number insertAppActivity(AppActivityTable appActivityTable);

    SparseArray<Long> getUidSpeedMap();

    boolean hasAppActivity();

    ArrayList<RecordEntry> getWebServices(int offset);

    boolean hasColumn(KeyValueSetting columnInfo);

    Pair<String, String> getSessionPair();

    Pair<String, String> getLastSessionPair();

    boolean insertFirstRegistration(FirstRegistrationDoneTable firstRegistrationDone);

    boolean isFirstRegistrationDone();

    Number insertBackgroundSyncEvent(BackgroundSyncEventTable backgroundSyncEvent);

    SparseArray<Long> getTotalSpeedMap();

    boolean hasBackgroundSync();

    boolean saveJsonCommand(String json, String command);

    List<OfflineTable> getOfflineRecords();

    boolean hasWebServiceId(int id);

    boolean insertAllAppSpeeds(AllAppSpeedsTable allAppSpeeds);

    boolean isAllAppSpeedsEmpty();

    boolean insertApplicationSpeed(ApplicationsSpeedsTable applicationsSpeeds);

    List<ApplicationsSpeedsTable> getApplicationSpeedsByRowIds(List<Long> rowIDs);

    List<AppStateData> getAppsByTime(long insertTime);

    boolean isApplicationSpeedsEmpty();

    List<DataUsage> getStatsForDay(Date day);

    List<DataUsage> getStatsForDayLimit(Date day, int netType);

    int insertAllStats(AllStatsTable allStats);

    List<AllStatsTable> getAllStats();

    long getLastStatsTime();

    List<SigInfoBytes> getSpeedRecords(int insertTime);

    boolean isAllStatsEmpty();

    long insertAggAppSpeeds(AggAppSpeedsTable aggAppSpeeds);

    double getAverageSpeed();

    double getAverageLatency();

    List<AggAppSpeedsTable> getAggAppSpeedsSince(long startTime);

    boolean deleteStatsBefore(long startTime);

    boolean isAggAppSpeedsEmpty();

    long insertAggSpeedStats(AggSpeedStatsTable aggSpeedStats);

    List<AggSpeedStatsTable> getAggSpeedStats();

    boolean hasStatsSince(long startTime);

    int deleteByKey(String uidName);

    int deleteByKey(long id);
}
