/*
 * Declares the SDK's Room database as an abstract class whose DAO getters are filled in by Room's
 * generated implementation. Beside each getter sits a final short-named alias that only forwards
 * to it. The volatile static instance lets one shared database, built while holding the Companion
 * lock, be read by other threads without locking.
 */
package net.torrerio.sdk.db;

import androidx.room.RoomDatabase;

import app.dbtasks.AggSpeedStatsDao;
import app.dbtasks.AggAppSpeedsDao;
import app.dbtasks.AllAppSpeedsDao;
import app.dbtasks.ApplicationsSpeedsDao;
import app.dbtasks.UsageSpeedDao;
import app.dbtasks.OfflineDao;
import app.dbtasks.AllStatsDao;
import app.dbtasks.WebServiceDao;
import net.torrerio.sdk.db.appActivity.AppActivityDao;
import net.torrerio.sdk.db.appInfo.AppInfoDao;
import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventDao;
import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneDao;
import net.torrerio.sdk.db.settingsrules.SettingsRulesDao;

/**
 * The SDK's Room database; Room's TorrerioDb_Impl supplies the DAOs. Each DAO is reachable as
 * getXxxDao() and as xxxDao().
 */
public abstract class TorrerioDb extends RoomDatabase {
    /**
     * Starts as null; it is public and not final, so any code may assign it, and readers see
     * whatever was last published.
     */
    public static volatile TorrerioDb instance;

    /** Lock for building {@link #instance}. */
    public static final Object Companion = new Object();

    public abstract AppInfoDao getAppInfoDao();
    /**
     * The aliases are final, so every access path goes through the abstract getter and gets the
     * DAO Room returns for it.
     */
    public final AppInfoDao appInfoDao() { return getAppInfoDao(); }

    public abstract AppActivityDao getAppActivityDao();
    public final AppActivityDao appActivityDao() { return getAppActivityDao(); }

    public abstract WebServiceDao getWebServiceDao();
    public final WebServiceDao webServiceDao() { return getWebServiceDao(); }

    public abstract SettingsRulesDao getSettingsRulesDao();
    public final SettingsRulesDao settingsRulesDao() { return getSettingsRulesDao(); }

    /**
     * The getter is named getFirstRegistrationDao, not after its FirstRegistrationDoneDao type.
     */
    public abstract FirstRegistrationDoneDao getFirstRegistrationDao();
    public final FirstRegistrationDoneDao firstRegistrationDao() { return getFirstRegistrationDao(); }

    public abstract BackgroundSyncEventDao getBackgroundSyncEventDao();
    public final BackgroundSyncEventDao backgroundSyncEventDao() { return getBackgroundSyncEventDao(); }

    /**
     * DAOs from app.dbtasks and DAOs from this package's subpackages share this one database.
     */
    public abstract OfflineDao getOfflineDao();
    public final OfflineDao offlineDao() { return getOfflineDao(); }

    public abstract AllAppSpeedsDao getAllAppSpeedsDao();
    public final AllAppSpeedsDao allAppSpeedsDao() { return getAllAppSpeedsDao(); }

    public abstract ApplicationsSpeedsDao getApplicationsSpeedsDao();
    public final ApplicationsSpeedsDao applicationsSpeedsDao() { return getApplicationsSpeedsDao(); }

    public abstract UsageSpeedDao getUsageSpeedDao();
    public final UsageSpeedDao usageSpeedDao() { return getUsageSpeedDao(); }

    public abstract AllStatsDao getAllStatsDao();
    public final AllStatsDao allStatsDao() { return getAllStatsDao(); }

    public abstract AggAppSpeedsDao getAggAppSpeedsDao();
    public final AggAppSpeedsDao aggAppSpeedsDao() { return getAggAppSpeedsDao(); }

    public abstract AggSpeedStatsDao getAggSpeedStatsDao();
    public final AggSpeedStatsDao aggSpeedStatsDao() { return getAggSpeedStatsDao(); }
}
