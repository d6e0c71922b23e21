/*
 * Defines the SQLite database behind the SDK's data layer on top of Room. It creates, drops,
 * validates and clears thirteen tables at schema version 1, and hands out one lazily built DAO
 * object for each data area. Room drives the lifecycle through the open helper built in
 * createOpenHelper. Its delegate creates the tables on a new file, checks each live table against
 * the expected layout, and attaches the connection and invalidation tracker on open. The table
 * list is written out separately in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means editing all
 * five in step.
 */
package net.torrerio.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsDaoImpl;
import net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsDaoImpl;
import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsDaoImpl;
import net.torrerio.sdk.db.allStat.AllStatsDaoImpl;
import net.torrerio.sdk.db.appActivity.AppActivityDao;
import net.torrerio.sdk.db.appActivity.AppActivityDaoImpl;
import net.torrerio.sdk.db.appInfo.AppInfoDao;
import net.torrerio.sdk.db.appInfo.AppInfoDaoImpl;
import net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsDaoImpl;
import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventDao;
import net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventDaoImpl;
import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneDao;
import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneDaoImpl;
import net.torrerio.sdk.db.offline.OfflineDaoImpl;
import net.torrerio.sdk.db.settingsrules.SettingsRulesDao;
import net.torrerio.sdk.db.settingsrules.SettingsRulesDaoImpl;
import net.torrerio.sdk.db.webService.WebServiceDaoImpl;

import app.dbtasks.AggAppSpeedsDao;
import app.dbtasks.AggSpeedStatsDao;
import app.dbtasks.AllAppSpeedsDao;
import app.dbtasks.ApplicationsSpeedsDao;
import app.dbtasks.UsageSpeedDao;
import app.dbtasks.OfflineDao;
import app.dbtasks.AllStatsDao;
import app.dbtasks.EmptyDao;
import app.dbtasks.UsageSpeedDaoImpl;
import app.dbtasks.WebServiceDao;

/**
 * <b>@{@link net.torrerio.sdk.db.TorrerioDb}</b> implementation class which is created by
 * compiler.
 * This class is an implementation of the abstract class TorrerioDb
 */
public final class TorrerioDb_Impl extends TorrerioDb {
  /**
   * Built on the first call to getAppInfoDao and reused afterwards; null until then. It is
   * volatile so a thread taking the getter's unlocked fast path sees a fully constructed object
   * rather than a partly initialised one.
   */
  private volatile AppInfoDao _appInfoDao;

  /**
   * Cached result of getAppActivityDao; null until the first call, then the same instance for the
   * life of this database object.
   */
  private volatile AppActivityDao _appActivityDao;

  /**
   * Cached result of getWebServiceDao; volatile for the same unlocked read as the other DAO
   * fields.
   */
  private volatile WebServiceDao _webServiceDao;

  /**
   * Cached result of getSettingsRulesDao; null until first requested.
   */
  private volatile SettingsRulesDao _settingsRulesDao;

  /**
   * Cached result of getFirstRegistrationDao; the getter's name differs from the field's, so
   * search by type when tracing its use.
   */
  private volatile FirstRegistrationDoneDao _firstRegistrationDoneDao;

  /**
   * Cached result of getBackgroundSyncEventDao; null until first requested.
   */
  private volatile BackgroundSyncEventDao _backgroundSyncEventDao;

  /**
   * Cached result of getOfflineDao; the interface comes from the app.dbtasks package while its
   * implementation comes from the db.offline package.
   */
  private volatile OfflineDao _offlineDao;

  /**
   * Cached result of getAllAppSpeedsDao; null until first requested.
   */
  private volatile AllAppSpeedsDao _allAppSpeedsDao;

  /**
   * Cached result of getApplicationsSpeedsDao; null until first requested.
   */
  private volatile ApplicationsSpeedsDao _applicationsSpeedsDao;

  /**
   * Cached result of getUsageSpeedDao; unlike most of the other DAOs, both its interface and its
   * implementation come from the app.dbtasks package.
   */
  private volatile UsageSpeedDao _usageSpeedDao;

  /**
   * Cached result of getAllStatsDao; null until first requested.
   */
  private volatile AllStatsDao _allStatsDao;

  /**
   * Cached result of getAggAppSpeedsDao; null until first requested.
   */
  private volatile AggAppSpeedsDao _aggAppSpeedsDao;

  /**
   * Cached result of getAggSpeedStatsDao; null until first requested. None of these cached fields
   * is ever reset to null in this class.
   */
  private volatile AggSpeedStatsDao _aggSpeedStatsDao;

  /**
   * Room calls this once to obtain the helper used for every connection. The callback wraps the
   * delegate below together with two identity strings. When RoomOpenHelper opens an existing file,
   * it compares the identity stored in room_master_table with these strings. On a new file it runs
   * createAllTables. When the stored version differs, it runs migrations or dropAllTables.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. A file recorded at any other version must go through
    // Room's migration handling, and getAutoMigrations below contributes nothing to that.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a file that has no tables yet. Every statement uses IF NOT EXISTS, so a table that
      // is already present is left as it is instead of making the whole create step fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This table is keyed on INSERT_DATE, not on ID, and ID has neither AUTOINCREMENT nor a
        // unique constraint. Two rows with INSERT_DATE 1000 therefore conflict on insert even if
        // their IDs are 1 and 2. Two rows sharing ID 5 but with different INSERT_DATE values are
        // both accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AGGREGATED_APPLICATIONS_SPEEDS` (`ID` INTEGER NOT NULL, `DEVICE_ID` TEXT NOT NULL, `INSERT_DATE` INTEGER NOT NULL, `UID_NAME` TEXT NOT NULL, `APPLICATION_LABEL` TEXT NOT NULL, `NETWORK_TYPE` INTEGER NOT NULL, `MEASUREMENT_DURATION` INTEGER NOT NULL, `RX_DATA` INTEGER NOT NULL, `TX_DATA` INTEGER NOT NULL, `RX_SPEED` REAL NOT NULL, `TX_SPEED` REAL NOT NULL, `TOP_RX_SPEED` REAL NOT NULL, `TOP_TX_SPEED` REAL NOT NULL, `MEMORY` REAL NOT NULL, `CPU` REAL NOT NULL, `MIN_DOWNLOAD_SPEED` REAL NOT NULL, `MAX_DOWNLOAD_SPEED` REAL NOT NULL, `MIN_UPLOAD_SPEED` REAL NOT NULL, `MAX_UPLOAD_SPEED` REAL NOT NULL, PRIMARY KEY(`INSERT_DATE`))");
        // Every one of the 71 columns is NOT NULL, including the two BLOB columns, so an insert
        // must supply a value for each, even an empty byte array. ID uses AUTOINCREMENT, so SQLite
        // never hands out the ID of a deleted row again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AGGREGATED_SPEED_STAT` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DEVICE_ID` TEXT NOT NULL, `START_TIME` INTEGER NOT NULL, `ACTIVE_SESSION_DURATION` INTEGER NOT NULL, `INSERT_DATE` INTEGER NOT NULL, `IS_SENT` INTEGER NOT NULL, `RX_SPEED` REAL NOT NULL, `TX_SPEED` REAL NOT NULL, `RX_DATA` INTEGER NOT NULL, `TX_DATA` INTEGER NOT NULL, `MEASUREMENT_DURATION` INTEGER NOT NULL, `NETWORK_TYPE` INTEGER NOT NULL, `LATITUDE` REAL NOT NULL, `LONGITUDE` REAL NOT NULL, `ALTITUDE` REAL NOT NULL, `LOCATION_SPEED` REAL NOT NULL, `LOCATION_ACCURACY` REAL NOT NULL, `LOCATION_IS_MOCK` INTEGER NOT NULL, `SINR` INTEGER NOT NULL, `SSID` TEXT NOT NULL, `BSSID` TEXT NOT NULL, `MAC` TEXT NOT NULL, `WIFI_IP` TEXT NOT NULL, `EXTIP` TEXT NOT NULL, `SIGLEVEL_VALUE` INTEGER NOT NULL, `SPEED` TEXT NOT NULL, `CHANNEL` TEXT NOT NULL, `SCANRESULT` TEXT NOT NULL, `SCANRESULTCBYTES` BLOB NOT NULL, `IS_GSM` INTEGER NOT NULL, `PREV_NETWORK_TYPE` INTEGER NOT NULL, `CARRIER` TEXT NOT NULL, `COUNTRY_ISO` TEXT NOT NULL, `OPERATOR_CODE` TEXT NOT NULL, `RSSI` INTEGER NOT NULL, `ASU` INTEGER NOT NULL, `MOBILE_NEIGHBORS` TEXT NOT NULL, `SERVUMSCID` TEXT NOT NULL, `LAC` TEXT NOT NULL, `PSC` TEXT NOT NULL, `RNC` TEXT NOT NULL, `SIGINFO` TEXT NOT NULL, `SIGINFO_BYTES` BLOB NOT NULL, `GSM_SIGNAL_STRENGTH` INTEGER NOT NULL, `GSM_BIT_ERROR_RATE` INTEGER NOT NULL, `CDMA_DBM` INTEGER NOT NULL, `CDMA_ECIO` INTEGER NOT NULL, `EVDO_DBM` INTEGER NOT NULL, `EVDO_ECIO` INTEGER NOT NULL, `EVDO_SNR` INTEGER NOT NULL, `LTE_SIGNAL_STRENGTH` INTEGER NOT NULL, `LTE_RSRP` INTEGER NOT NULL, `LTE_RSRQ` INTEGER NOT NULL, `LTE_RSSNR` INTEGER NOT NULL, `LTE_CQI` INTEGER NOT NULL, `MOBILE_NETWORK_TYPE` INTEGER NOT NULL, `NETWORK_CHANGE_DELTA` INTEGER NOT NULL, `NETWORK_DISCONN_DUR` INTEGER NOT NULL, `NETWORK_CHANGE_STATUS` INTEGER NOT NULL, `PREV_BSSID` TEXT NOT NULL, `PREV_SSID` TEXT NOT NULL, `PREV_WIFI_SIGLEVEL` INTEGER NOT NULL, `PREV_SINR` INTEGER NOT NULL, `PREV_RX_SPEED` REAL NOT NULL, `PREV_SUM_RX_DATA` INTEGER NOT NULL, `PREV_SUM_RX_DATA_X_SPEED` REAL NOT NULL, `MIN_DOWNLOAD_SPEED` REAL NOT NULL, `MAX_DOWNLOAD_SPEED` REAL NOT NULL, `MIN_UPLOAD_SPEED` REAL NOT NULL, `MAX_UPLOAD_SPEED` REAL NOT NULL, `IS_INDOOR` INTEGER NOT NULL)");
        // Same 19 column names and types as AGGREGATED_APPLICATIONS_SPEEDS, but keyed by an
        // AUTOINCREMENT ID. Here, any number of rows may share one INSERT_DATE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ALL_APP_SPEEDS` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DEVICE_ID` TEXT NOT NULL, `INSERT_DATE` INTEGER NOT NULL, `UID_NAME` TEXT NOT NULL, `APPLICATION_LABEL` TEXT NOT NULL, `NETWORK_TYPE` INTEGER NOT NULL, `MEASUREMENT_DURATION` INTEGER NOT NULL, `RX_DATA` INTEGER NOT NULL, `TX_DATA` INTEGER NOT NULL, `RX_SPEED` REAL NOT NULL, `TX_SPEED` REAL NOT NULL, `TOP_RX_SPEED` REAL NOT NULL, `TOP_TX_SPEED` REAL NOT NULL, `MEMORY` REAL NOT NULL, `CPU` REAL NOT NULL, `MIN_DOWNLOAD_SPEED` REAL NOT NULL, `MAX_DOWNLOAD_SPEED` REAL NOT NULL, `MIN_UPLOAD_SPEED` REAL NOT NULL, `MAX_UPLOAD_SPEED` REAL NOT NULL)");
        // Compared with AGGREGATED_SPEED_STAT, this table lacks START_TIME and EXTIP and adds
        // AGGREGATE_STATUS and AGGR_ROW_COUNT, which keeps the count at 71. A few columns also
        // appear in a different order, such as NETWORK_DISCONN_DUR and PREV_SSID. Validation
        // matches columns by name, so that order has no effect.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ALL_STAT` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DEVICE_ID` TEXT NOT NULL, `INSERT_DATE` INTEGER NOT NULL, `IS_SENT` INTEGER NOT NULL, `AGGREGATE_STATUS` INTEGER NOT NULL, `RX_SPEED` REAL NOT NULL, `TX_SPEED` REAL NOT NULL, `RX_DATA` INTEGER NOT NULL, `TX_DATA` INTEGER NOT NULL, `MEASUREMENT_DURATION` INTEGER NOT NULL, `NETWORK_TYPE` INTEGER NOT NULL, `ACTIVE_SESSION_DURATION` INTEGER NOT NULL, `LATITUDE` REAL NOT NULL, `LONGITUDE` REAL NOT NULL, `ALTITUDE` REAL NOT NULL, `LOCATION_SPEED` REAL NOT NULL, `LOCATION_ACCURACY` REAL NOT NULL, `LOCATION_IS_MOCK` INTEGER NOT NULL, `SINR` INTEGER NOT NULL, `SSID` TEXT NOT NULL, `BSSID` TEXT NOT NULL, `MAC` TEXT NOT NULL, `WIFI_IP` TEXT NOT NULL, `SIGLEVEL_VALUE` INTEGER NOT NULL, `SPEED` TEXT NOT NULL, `CHANNEL` TEXT NOT NULL, `SCANRESULT` TEXT NOT NULL, `SCANRESULTCBYTES` BLOB NOT NULL, `IS_GSM` INTEGER NOT NULL, `PREV_NETWORK_TYPE` INTEGER NOT NULL, `CARRIER` TEXT NOT NULL, `COUNTRY_ISO` TEXT NOT NULL, `OPERATOR_CODE` TEXT NOT NULL, `RSSI` INTEGER NOT NULL, `ASU` INTEGER NOT NULL, `MOBILE_NEIGHBORS` TEXT NOT NULL, `SERVUMSCID` TEXT NOT NULL, `LAC` TEXT NOT NULL, `PSC` TEXT NOT NULL, `RNC` TEXT NOT NULL, `SIGINFO` TEXT NOT NULL, `SIGINFO_BYTES` BLOB NOT NULL, `GSM_SIGNAL_STRENGTH` INTEGER NOT NULL, `GSM_BIT_ERROR_RATE` INTEGER NOT NULL, `CDMA_DBM` INTEGER NOT NULL, `CDMA_ECIO` INTEGER NOT NULL, `EVDO_DBM` INTEGER NOT NULL, `EVDO_ECIO` INTEGER NOT NULL, `EVDO_SNR` INTEGER NOT NULL, `LTE_SIGNAL_STRENGTH` INTEGER NOT NULL, `LTE_RSRP` INTEGER NOT NULL, `LTE_RSRQ` INTEGER NOT NULL, `LTE_RSSNR` INTEGER NOT NULL, `LTE_CQI` INTEGER NOT NULL, `MOBILE_NETWORK_TYPE` INTEGER NOT NULL, `NETWORK_DISCONN_DUR` INTEGER NOT NULL, `NETWORK_CHANGE_DELTA` INTEGER NOT NULL, `NETWORK_CHANGE_STATUS` INTEGER NOT NULL, `PREV_SSID` TEXT NOT NULL, `PREV_BSSID` TEXT NOT NULL, `PREV_WIFI_SIGLEVEL` INTEGER NOT NULL, `PREV_SINR` INTEGER NOT NULL, `PREV_RX_SPEED` REAL NOT NULL, `PREV_SUM_RX_DATA` INTEGER NOT NULL, `PREV_SUM_RX_DATA_X_SPEED` REAL NOT NULL, `MIN_DOWNLOAD_SPEED` REAL NOT NULL, `MAX_DOWNLOAD_SPEED` REAL NOT NULL, `MIN_UPLOAD_SPEED` REAL NOT NULL, `MAX_UPLOAD_SPEED` REAL NOT NULL, `IS_INDOOR` INTEGER NOT NULL, `AGGR_ROW_COUNT` INTEGER NOT NULL)");
        // EVENT_ID is the key without AUTOINCREMENT, so inserting an EVENT_ID that already exists
        // conflicts, and the outcome depends on the conflict strategy chosen by the DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `APP_ACTIVITY` (`EVENT_ID` INTEGER NOT NULL, `EVENT_TIME` INTEGER NOT NULL, PRIMARY KEY(`EVENT_ID`))");
        // Keyed on the UID_NAME text, so UID and ID may repeat across rows. SOURCE_DIR is the only
        // column that may be null. INSERT_DATE is TEXT here, while the other tables store it as
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `APP_INFO` (`UID` INTEGER NOT NULL, `UID_NAME` TEXT NOT NULL, `LABEL` TEXT NOT NULL, `SOURCE_DIR` TEXT, `ID` INTEGER NOT NULL, `DEVICE_ID` TEXT NOT NULL, `INSERT_DATE` TEXT NOT NULL, `IS_SENT` INTEGER NOT NULL, PRIMARY KEY(`UID_NAME`))");
        // Per-application rows that carry IS_SENT, AGGREGATE_STATUS and APP_STATE flags. Unlike
        // the two app-speed tables above, it has no TOP, MIN or MAX speed columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `APPLICATIONS_SPEEDS` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `DEVICE_ID` TEXT NOT NULL, `INSERT_DATE` INTEGER NOT NULL, `IS_SENT` INTEGER NOT NULL, `AGGREGATE_STATUS` INTEGER NOT NULL, `UID_NAME` TEXT NOT NULL, `APPLICATION_LABEL` TEXT NOT NULL, `MEASUREMENT_DURATION` INTEGER NOT NULL, `RX_DATA` INTEGER NOT NULL, `TX_DATA` INTEGER NOT NULL, `RX_SPEED` REAL NOT NULL, `TX_SPEED` REAL NOT NULL, `NETWORK_TYPE` INTEGER NOT NULL, `MEMORY` REAL NOT NULL, `CPU` REAL NOT NULL, `APP_STATE` INTEGER NOT NULL)");
        // Same two-column layout and key rule as APP_ACTIVITY: a repeated EVENT_ID conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BACKGROUND_SYNC_EVENT` (`EVENT_ID` INTEGER NOT NULL, `EVENT_TIME` INTEGER NOT NULL, PRIMARY KEY(`EVENT_ID`))");
        // The single column is also the primary key, so each distinct value can be stored only
        // once. A second insert of the same value conflicts instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FIRST_REGISTRATION_BACKGROUND_WORKER` (`FIRST_REGISTRATION_DONE` INTEGER NOT NULL, PRIMARY KEY(`FIRST_REGISTRATION_DONE`))");
        // Each row pairs a JSON text with a COMMAND text, and both are required. AUTOINCREMENT IDs
        // give the rows a stable insertion order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OFFLINE` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `JSON` TEXT NOT NULL, `COMMAND` TEXT NOT NULL)");
        // ID is supplied by the caller rather than assigned. ETAG_RULES is the only required
        // payload column, so a row must carry an ETAG_RULES string even when both JSON columns and
        // ETAG_SETTINGS are null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SETTINGS_RULES` (`ID` INTEGER NOT NULL, `JSON_SETTINGS` TEXT, `JSON_RULES` TEXT, `ETAG_SETTINGS` TEXT, `ETAG_RULES` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        // Stores URL, REQUEST and RESPONSE texts, all required, with an INTEGER INSERT_TIME under
        // an AUTOINCREMENT ID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WEB_SERVICE` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `INSERT_TIME` INTEGER NOT NULL, `URL` TEXT NOT NULL, `REQUEST` TEXT NOT NULL, `RESPONSE` TEXT NOT NULL)");
        // Stores a required ACTION text with an INTEGER INSERT_TIME under an AUTOINCREMENT ID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WORKER_SERVICE` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `INSERT_TIME` INTEGER NOT NULL, `ACTION` TEXT NOT NULL)");
        // room_master_table is Room's bookkeeping table. dropAllTables does not drop it and
        // clearAllTables does not empty it, so the stored identity survives both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE under a fixed id keeps exactly one row however often this runs. The
        // string written here must equal the first identity string passed to RoomOpenHelper, or
        // opening the file later fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3cc1ac3ddbad3bea9ac8fdec58fec73')");
      }

      // Room uses this for destructive migration, followed by createAllTables. The tables have no
      // foreign keys between them, so the drop order has no effect. IF EXISTS keeps a table that
      // is already missing from stopping the remaining drops.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AGGREGATED_APPLICATIONS_SPEEDS`");
        _db.execSQL("DROP TABLE IF EXISTS `AGGREGATED_SPEED_STAT`");
        _db.execSQL("DROP TABLE IF EXISTS `ALL_APP_SPEEDS`");
        _db.execSQL("DROP TABLE IF EXISTS `ALL_STAT`");
        _db.execSQL("DROP TABLE IF EXISTS `APP_ACTIVITY`");
        _db.execSQL("DROP TABLE IF EXISTS `APP_INFO`");
        _db.execSQL("DROP TABLE IF EXISTS `APPLICATIONS_SPEEDS`");
        _db.execSQL("DROP TABLE IF EXISTS `BACKGROUND_SYNC_EVENT`");
        _db.execSQL("DROP TABLE IF EXISTS `FIRST_REGISTRATION_BACKGROUND_WORKER`");
        _db.execSQL("DROP TABLE IF EXISTS `OFFLINE`");
        _db.execSQL("DROP TABLE IF EXISTS `SETTINGS_RULES`");
        _db.execSQL("DROP TABLE IF EXISTS `WEB_SERVICE`");
        // Drops end with the last app table. Callbacks are notified only after all thirteen are
        // gone, so a callback sees an empty schema.
        _db.execSQL("DROP TABLE IF EXISTS `WORKER_SERVICE`");
        // mCallbacks is inherited from RoomDatabase and holds the callbacks given to the builder.
        // The null check covers the case of no list, and callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called once on a brand-new file, after createAllTables has run. It only forwards to the
      // registered callbacks, in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called every time a connection is opened, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the inherited mDatabase before anything else, so that tracker
        // setup and callbacks run against the same open database.
        mDatabase = _db;
        // Sets up the tracker from createInvalidationTracker on this connection. Because this runs
        // before the callbacks, they see a database whose tracker is already in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. DBUtil.dropFtsSyncTriggers removes Room's FTS sync
      // triggers so that migrations can alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Does nothing after migration, so any triggers removed in onPreMigrate are not recreated
      // here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in a fixed order. For each one, it builds the expected TableInfo, reads
      // the live table with TableInfo.read and compares the two. It returns a failure for the
      // first table that differs, and tables after it are not checked. The result is valid only
      // when all thirteen match. Room turns a failed result into an exception carrying the
      // message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The capacity 19 equals the column count and only sizes the map. The Column arguments
        // are: name, type affinity, notNull, position in the primary key (0 means not part of it),
        // default value (null means none is declared) and origin.
        final HashMap<String, TableInfo.Column> _columnsAGGREGATEDAPPLICATIONSSPEEDS = new HashMap<String, TableInfo.Column>(19);
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("DEVICE_ID", new TableInfo.Column("DEVICE_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INSERT_DATE has key position 1 while ID has 0, mirroring PRIMARY KEY(`INSERT_DATE`) in
        // createAllTables. If these positions were swapped, every file built by createAllTables
        // would fail validation.
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("INSERT_DATE", new TableInfo.Column("INSERT_DATE", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("UID_NAME", new TableInfo.Column("UID_NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("APPLICATION_LABEL", new TableInfo.Column("APPLICATION_LABEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("NETWORK_TYPE", new TableInfo.Column("NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("MEASUREMENT_DURATION", new TableInfo.Column("MEASUREMENT_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("RX_DATA", new TableInfo.Column("RX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("TX_DATA", new TableInfo.Column("TX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("RX_SPEED", new TableInfo.Column("RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("TX_SPEED", new TableInfo.Column("TX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("TOP_RX_SPEED", new TableInfo.Column("TOP_RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("TOP_TX_SPEED", new TableInfo.Column("TOP_TX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("MEMORY", new TableInfo.Column("MEMORY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("CPU", new TableInfo.Column("CPU", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("MIN_DOWNLOAD_SPEED", new TableInfo.Column("MIN_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("MAX_DOWNLOAD_SPEED", new TableInfo.Column("MAX_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("MIN_UPLOAD_SPEED", new TableInfo.Column("MIN_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDAPPLICATIONSSPEEDS.put("MAX_UPLOAD_SPEED", new TableInfo.Column("MAX_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The CREATE statements declare no foreign keys or indices, so both expected sets are
        // empty, and the read-back table is compared against empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAGGREGATEDAPPLICATIONSSPEEDS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAGGREGATEDAPPLICATIONSSPEEDS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAGGREGATEDAPPLICATIONSSPEEDS = new TableInfo("AGGREGATED_APPLICATIONS_SPEEDS", _columnsAGGREGATEDAPPLICATIONSSPEEDS, _foreignKeysAGGREGATEDAPPLICATIONSSPEEDS, _indicesAGGREGATEDAPPLICATIONSSPEEDS);
        // TableInfo.read takes the live layout of the named table from _db. Columns are keyed by
        // name, so the order of columns in the CREATE statement does not affect the comparison.
        final TableInfo _existingAGGREGATEDAPPLICATIONSSPEEDS = TableInfo.read(_db, "AGGREGATED_APPLICATIONS_SPEEDS");
        // equals compares the table name, the column map and the key and index sets. A change in
        // any column's type, nullability or key position makes this branch return a failure.
        if (! _infoAGGREGATEDAPPLICATIONSSPEEDS.equals(_existingAGGREGATEDAPPLICATIONSSPEEDS)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts, so a mismatch can be diagnosed from the exception text alone.
          return new RoomOpenHelper.ValidationResult(false, "AGGREGATED_APPLICATIONS_SPEEDS(net.torrerio.sdk.db.aggregatedAppSpeeds.AggAppSpeedsTable).\n"
                  + " Expected:\n" + _infoAGGREGATEDAPPLICATIONSSPEEDS + "\n"
                  + " Found:\n" + _existingAGGREGATEDAPPLICATIONSSPEEDS);
        }
        // Capacity 71 matches the column count. TableInfo has no field for AUTOINCREMENT, so for
        // ID only the key position 1 is checked.
        final HashMap<String, TableInfo.Column> _columnsAGGREGATEDSPEEDSTAT = new HashMap<String, TableInfo.Column>(71);
        _columnsAGGREGATEDSPEEDSTAT.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("DEVICE_ID", new TableInfo.Column("DEVICE_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("START_TIME", new TableInfo.Column("START_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("ACTIVE_SESSION_DURATION", new TableInfo.Column("ACTIVE_SESSION_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("INSERT_DATE", new TableInfo.Column("INSERT_DATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("IS_SENT", new TableInfo.Column("IS_SENT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("RX_SPEED", new TableInfo.Column("RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("TX_SPEED", new TableInfo.Column("TX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("RX_DATA", new TableInfo.Column("RX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("TX_DATA", new TableInfo.Column("TX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MEASUREMENT_DURATION", new TableInfo.Column("MEASUREMENT_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("NETWORK_TYPE", new TableInfo.Column("NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LATITUDE", new TableInfo.Column("LATITUDE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LONGITUDE", new TableInfo.Column("LONGITUDE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("ALTITUDE", new TableInfo.Column("ALTITUDE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LOCATION_SPEED", new TableInfo.Column("LOCATION_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LOCATION_ACCURACY", new TableInfo.Column("LOCATION_ACCURACY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LOCATION_IS_MOCK", new TableInfo.Column("LOCATION_IS_MOCK", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SINR", new TableInfo.Column("SINR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SSID", new TableInfo.Column("SSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("BSSID", new TableInfo.Column("BSSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MAC", new TableInfo.Column("MAC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("WIFI_IP", new TableInfo.Column("WIFI_IP", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("EXTIP", new TableInfo.Column("EXTIP", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SIGLEVEL_VALUE", new TableInfo.Column("SIGLEVEL_VALUE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SPEED", new TableInfo.Column("SPEED", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("CHANNEL", new TableInfo.Column("CHANNEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SCANRESULT", new TableInfo.Column("SCANRESULT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both BLOB columns are expected with notNull true, matching NOT NULL in the CREATE
        // statement. Relaxing one side alone breaks validation.
        _columnsAGGREGATEDSPEEDSTAT.put("SCANRESULTCBYTES", new TableInfo.Column("SCANRESULTCBYTES", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("IS_GSM", new TableInfo.Column("IS_GSM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_NETWORK_TYPE", new TableInfo.Column("PREV_NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("CARRIER", new TableInfo.Column("CARRIER", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("COUNTRY_ISO", new TableInfo.Column("COUNTRY_ISO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("OPERATOR_CODE", new TableInfo.Column("OPERATOR_CODE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("RSSI", new TableInfo.Column("RSSI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("ASU", new TableInfo.Column("ASU", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MOBILE_NEIGHBORS", new TableInfo.Column("MOBILE_NEIGHBORS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SERVUMSCID", new TableInfo.Column("SERVUMSCID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LAC", new TableInfo.Column("LAC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PSC", new TableInfo.Column("PSC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("RNC", new TableInfo.Column("RNC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SIGINFO", new TableInfo.Column("SIGINFO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("SIGINFO_BYTES", new TableInfo.Column("SIGINFO_BYTES", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("GSM_SIGNAL_STRENGTH", new TableInfo.Column("GSM_SIGNAL_STRENGTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("GSM_BIT_ERROR_RATE", new TableInfo.Column("GSM_BIT_ERROR_RATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("CDMA_DBM", new TableInfo.Column("CDMA_DBM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("CDMA_ECIO", new TableInfo.Column("CDMA_ECIO", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("EVDO_DBM", new TableInfo.Column("EVDO_DBM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("EVDO_ECIO", new TableInfo.Column("EVDO_ECIO", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("EVDO_SNR", new TableInfo.Column("EVDO_SNR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LTE_SIGNAL_STRENGTH", new TableInfo.Column("LTE_SIGNAL_STRENGTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LTE_RSRP", new TableInfo.Column("LTE_RSRP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LTE_RSRQ", new TableInfo.Column("LTE_RSRQ", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LTE_RSSNR", new TableInfo.Column("LTE_RSSNR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("LTE_CQI", new TableInfo.Column("LTE_CQI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MOBILE_NETWORK_TYPE", new TableInfo.Column("MOBILE_NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Here NETWORK_CHANGE_DELTA comes before NETWORK_DISCONN_DUR, the reverse of ALL_STAT.
        // Since the map is keyed by name, this ordering has no effect on equals.
        _columnsAGGREGATEDSPEEDSTAT.put("NETWORK_CHANGE_DELTA", new TableInfo.Column("NETWORK_CHANGE_DELTA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("NETWORK_DISCONN_DUR", new TableInfo.Column("NETWORK_DISCONN_DUR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("NETWORK_CHANGE_STATUS", new TableInfo.Column("NETWORK_CHANGE_STATUS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_BSSID", new TableInfo.Column("PREV_BSSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_SSID", new TableInfo.Column("PREV_SSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_WIFI_SIGLEVEL", new TableInfo.Column("PREV_WIFI_SIGLEVEL", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_SINR", new TableInfo.Column("PREV_SINR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_RX_SPEED", new TableInfo.Column("PREV_RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_SUM_RX_DATA", new TableInfo.Column("PREV_SUM_RX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("PREV_SUM_RX_DATA_X_SPEED", new TableInfo.Column("PREV_SUM_RX_DATA_X_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MIN_DOWNLOAD_SPEED", new TableInfo.Column("MIN_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MAX_DOWNLOAD_SPEED", new TableInfo.Column("MAX_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MIN_UPLOAD_SPEED", new TableInfo.Column("MIN_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("MAX_UPLOAD_SPEED", new TableInfo.Column("MAX_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAGGREGATEDSPEEDSTAT.put("IS_INDOOR", new TableInfo.Column("IS_INDOOR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAGGREGATEDSPEEDSTAT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAGGREGATEDSPEEDSTAT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAGGREGATEDSPEEDSTAT = new TableInfo("AGGREGATED_SPEED_STAT", _columnsAGGREGATEDSPEEDSTAT, _foreignKeysAGGREGATEDSPEEDSTAT, _indicesAGGREGATEDSPEEDSTAT);
        final TableInfo _existingAGGREGATEDSPEEDSTAT = TableInfo.read(_db, "AGGREGATED_SPEED_STAT");
        if (! _infoAGGREGATEDSPEEDSTAT.equals(_existingAGGREGATEDSPEEDSTAT)) {
          return new RoomOpenHelper.ValidationResult(false, "AGGREGATED_SPEED_STAT(net.torrerio.sdk.db.aggregatedSpeedStat.AggSpeedStatsTable).\n"
                  + " Expected:\n" + _infoAGGREGATEDSPEEDSTAT + "\n"
                  + " Found:\n" + _existingAGGREGATEDSPEEDSTAT);
        }
        // Same 19 column names and types as the first table. The checked difference is that ID,
        // not INSERT_DATE, holds key position 1.
        final HashMap<String, TableInfo.Column> _columnsALLAPPSPEEDS = new HashMap<String, TableInfo.Column>(19);
        _columnsALLAPPSPEEDS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("DEVICE_ID", new TableInfo.Column("DEVICE_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("INSERT_DATE", new TableInfo.Column("INSERT_DATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("UID_NAME", new TableInfo.Column("UID_NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("APPLICATION_LABEL", new TableInfo.Column("APPLICATION_LABEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("NETWORK_TYPE", new TableInfo.Column("NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("MEASUREMENT_DURATION", new TableInfo.Column("MEASUREMENT_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("RX_DATA", new TableInfo.Column("RX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("TX_DATA", new TableInfo.Column("TX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("RX_SPEED", new TableInfo.Column("RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("TX_SPEED", new TableInfo.Column("TX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("TOP_RX_SPEED", new TableInfo.Column("TOP_RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("TOP_TX_SPEED", new TableInfo.Column("TOP_TX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("MEMORY", new TableInfo.Column("MEMORY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("CPU", new TableInfo.Column("CPU", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("MIN_DOWNLOAD_SPEED", new TableInfo.Column("MIN_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("MAX_DOWNLOAD_SPEED", new TableInfo.Column("MAX_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("MIN_UPLOAD_SPEED", new TableInfo.Column("MIN_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLAPPSPEEDS.put("MAX_UPLOAD_SPEED", new TableInfo.Column("MAX_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysALLAPPSPEEDS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesALLAPPSPEEDS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoALLAPPSPEEDS = new TableInfo("ALL_APP_SPEEDS", _columnsALLAPPSPEEDS, _foreignKeysALLAPPSPEEDS, _indicesALLAPPSPEEDS);
        final TableInfo _existingALLAPPSPEEDS = TableInfo.read(_db, "ALL_APP_SPEEDS");
        if (! _infoALLAPPSPEEDS.equals(_existingALLAPPSPEEDS)) {
          return new RoomOpenHelper.ValidationResult(false, "ALL_APP_SPEEDS(net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable).\n"
                  + " Expected:\n" + _infoALLAPPSPEEDS + "\n"
                  + " Found:\n" + _existingALLAPPSPEEDS);
        }
        // Expected layout for the 71-column ALL_STAT table, keyed by ID at position 1.
        final HashMap<String, TableInfo.Column> _columnsALLSTAT = new HashMap<String, TableInfo.Column>(71);
        _columnsALLSTAT.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("DEVICE_ID", new TableInfo.Column("DEVICE_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("INSERT_DATE", new TableInfo.Column("INSERT_DATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("IS_SENT", new TableInfo.Column("IS_SENT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("AGGREGATE_STATUS", new TableInfo.Column("AGGREGATE_STATUS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("RX_SPEED", new TableInfo.Column("RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("TX_SPEED", new TableInfo.Column("TX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("RX_DATA", new TableInfo.Column("RX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("TX_DATA", new TableInfo.Column("TX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MEASUREMENT_DURATION", new TableInfo.Column("MEASUREMENT_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("NETWORK_TYPE", new TableInfo.Column("NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("ACTIVE_SESSION_DURATION", new TableInfo.Column("ACTIVE_SESSION_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LATITUDE", new TableInfo.Column("LATITUDE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LONGITUDE", new TableInfo.Column("LONGITUDE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("ALTITUDE", new TableInfo.Column("ALTITUDE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LOCATION_SPEED", new TableInfo.Column("LOCATION_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LOCATION_ACCURACY", new TableInfo.Column("LOCATION_ACCURACY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LOCATION_IS_MOCK", new TableInfo.Column("LOCATION_IS_MOCK", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SINR", new TableInfo.Column("SINR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SSID", new TableInfo.Column("SSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("BSSID", new TableInfo.Column("BSSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MAC", new TableInfo.Column("MAC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("WIFI_IP", new TableInfo.Column("WIFI_IP", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SIGLEVEL_VALUE", new TableInfo.Column("SIGLEVEL_VALUE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SPEED", new TableInfo.Column("SPEED", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("CHANNEL", new TableInfo.Column("CHANNEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SCANRESULT", new TableInfo.Column("SCANRESULT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SCANRESULTCBYTES", new TableInfo.Column("SCANRESULTCBYTES", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("IS_GSM", new TableInfo.Column("IS_GSM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_NETWORK_TYPE", new TableInfo.Column("PREV_NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("CARRIER", new TableInfo.Column("CARRIER", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("COUNTRY_ISO", new TableInfo.Column("COUNTRY_ISO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("OPERATOR_CODE", new TableInfo.Column("OPERATOR_CODE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("RSSI", new TableInfo.Column("RSSI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("ASU", new TableInfo.Column("ASU", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MOBILE_NEIGHBORS", new TableInfo.Column("MOBILE_NEIGHBORS", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SERVUMSCID", new TableInfo.Column("SERVUMSCID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LAC", new TableInfo.Column("LAC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PSC", new TableInfo.Column("PSC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("RNC", new TableInfo.Column("RNC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SIGINFO", new TableInfo.Column("SIGINFO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("SIGINFO_BYTES", new TableInfo.Column("SIGINFO_BYTES", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("GSM_SIGNAL_STRENGTH", new TableInfo.Column("GSM_SIGNAL_STRENGTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("GSM_BIT_ERROR_RATE", new TableInfo.Column("GSM_BIT_ERROR_RATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("CDMA_DBM", new TableInfo.Column("CDMA_DBM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("CDMA_ECIO", new TableInfo.Column("CDMA_ECIO", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("EVDO_DBM", new TableInfo.Column("EVDO_DBM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("EVDO_ECIO", new TableInfo.Column("EVDO_ECIO", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("EVDO_SNR", new TableInfo.Column("EVDO_SNR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LTE_SIGNAL_STRENGTH", new TableInfo.Column("LTE_SIGNAL_STRENGTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LTE_RSRP", new TableInfo.Column("LTE_RSRP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LTE_RSRQ", new TableInfo.Column("LTE_RSRQ", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LTE_RSSNR", new TableInfo.Column("LTE_RSSNR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("LTE_CQI", new TableInfo.Column("LTE_CQI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MOBILE_NETWORK_TYPE", new TableInfo.Column("MOBILE_NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("NETWORK_DISCONN_DUR", new TableInfo.Column("NETWORK_DISCONN_DUR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("NETWORK_CHANGE_DELTA", new TableInfo.Column("NETWORK_CHANGE_DELTA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("NETWORK_CHANGE_STATUS", new TableInfo.Column("NETWORK_CHANGE_STATUS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_SSID", new TableInfo.Column("PREV_SSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_BSSID", new TableInfo.Column("PREV_BSSID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_WIFI_SIGLEVEL", new TableInfo.Column("PREV_WIFI_SIGLEVEL", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_SINR", new TableInfo.Column("PREV_SINR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_RX_SPEED", new TableInfo.Column("PREV_RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_SUM_RX_DATA", new TableInfo.Column("PREV_SUM_RX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("PREV_SUM_RX_DATA_X_SPEED", new TableInfo.Column("PREV_SUM_RX_DATA_X_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MIN_DOWNLOAD_SPEED", new TableInfo.Column("MIN_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MAX_DOWNLOAD_SPEED", new TableInfo.Column("MAX_DOWNLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MIN_UPLOAD_SPEED", new TableInfo.Column("MIN_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("MAX_UPLOAD_SPEED", new TableInfo.Column("MAX_UPLOAD_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsALLSTAT.put("IS_INDOOR", new TableInfo.Column("IS_INDOOR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // AGGR_ROW_COUNT appears only in this table's layout and not in AGGREGATED_SPEED_STAT.
        _columnsALLSTAT.put("AGGR_ROW_COUNT", new TableInfo.Column("AGGR_ROW_COUNT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysALLSTAT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesALLSTAT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoALLSTAT = new TableInfo("ALL_STAT", _columnsALLSTAT, _foreignKeysALLSTAT, _indicesALLSTAT);
        final TableInfo _existingALLSTAT = TableInfo.read(_db, "ALL_STAT");
        if (! _infoALLSTAT.equals(_existingALLSTAT)) {
          return new RoomOpenHelper.ValidationResult(false, "ALL_STAT(net.torrerio.sdk.db.allStat.AllStatsTable).\n"
                  + " Expected:\n" + _infoALLSTAT + "\n"
                  + " Found:\n" + _existingALLSTAT);
        }
        // Two columns, with EVENT_ID at key position 1. BACKGROUND_SYNC_EVENT below uses the
        // identical layout.
        final HashMap<String, TableInfo.Column> _columnsAPPACTIVITY = new HashMap<String, TableInfo.Column>(2);
        _columnsAPPACTIVITY.put("EVENT_ID", new TableInfo.Column("EVENT_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPACTIVITY.put("EVENT_TIME", new TableInfo.Column("EVENT_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAPPACTIVITY = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAPPACTIVITY = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAPPACTIVITY = new TableInfo("APP_ACTIVITY", _columnsAPPACTIVITY, _foreignKeysAPPACTIVITY, _indicesAPPACTIVITY);
        final TableInfo _existingAPPACTIVITY = TableInfo.read(_db, "APP_ACTIVITY");
        if (! _infoAPPACTIVITY.equals(_existingAPPACTIVITY)) {
          return new RoomOpenHelper.ValidationResult(false, "APP_ACTIVITY(net.torrerio.sdk.db.appActivity.AppActivityTable).\n"
                  + " Expected:\n" + _infoAPPACTIVITY + "\n"
                  + " Found:\n" + _existingAPPACTIVITY);
        }
        final HashMap<String, TableInfo.Column> _columnsAPPINFO = new HashMap<String, TableInfo.Column>(8);
        _columnsAPPINFO.put("UID", new TableInfo.Column("UID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // UID_NAME is the one column here with key position 1, matching PRIMARY KEY(`UID_NAME`).
        _columnsAPPINFO.put("UID_NAME", new TableInfo.Column("UID_NAME", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPINFO.put("LABEL", new TableInfo.Column("LABEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches the missing NOT NULL on SOURCE_DIR. Making the column required
        // means changing both this line and the CREATE statement.
        _columnsAPPINFO.put("SOURCE_DIR", new TableInfo.Column("SOURCE_DIR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPINFO.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPINFO.put("DEVICE_ID", new TableInfo.Column("DEVICE_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The type must read back as TEXT to match. Declaring INTEGER here, as the other tables
        // do, would fail against files created by createAllTables.
        _columnsAPPINFO.put("INSERT_DATE", new TableInfo.Column("INSERT_DATE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPINFO.put("IS_SENT", new TableInfo.Column("IS_SENT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAPPINFO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAPPINFO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAPPINFO = new TableInfo("APP_INFO", _columnsAPPINFO, _foreignKeysAPPINFO, _indicesAPPINFO);
        final TableInfo _existingAPPINFO = TableInfo.read(_db, "APP_INFO");
        if (! _infoAPPINFO.equals(_existingAPPINFO)) {
          return new RoomOpenHelper.ValidationResult(false, "APP_INFO(net.torrerio.sdk.db.appInfo.AppInfoTable).\n"
                  + " Expected:\n" + _infoAPPINFO + "\n"
                  + " Found:\n" + _existingAPPINFO);
        }
        // Sixteen columns with ID at key position 1, matching the AUTOINCREMENT key in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsAPPLICATIONSSPEEDS = new HashMap<String, TableInfo.Column>(16);
        _columnsAPPLICATIONSSPEEDS.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("DEVICE_ID", new TableInfo.Column("DEVICE_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("INSERT_DATE", new TableInfo.Column("INSERT_DATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("IS_SENT", new TableInfo.Column("IS_SENT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("AGGREGATE_STATUS", new TableInfo.Column("AGGREGATE_STATUS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("UID_NAME", new TableInfo.Column("UID_NAME", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("APPLICATION_LABEL", new TableInfo.Column("APPLICATION_LABEL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("MEASUREMENT_DURATION", new TableInfo.Column("MEASUREMENT_DURATION", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("RX_DATA", new TableInfo.Column("RX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("TX_DATA", new TableInfo.Column("TX_DATA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("RX_SPEED", new TableInfo.Column("RX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("TX_SPEED", new TableInfo.Column("TX_SPEED", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("NETWORK_TYPE", new TableInfo.Column("NETWORK_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("MEMORY", new TableInfo.Column("MEMORY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("CPU", new TableInfo.Column("CPU", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAPPLICATIONSSPEEDS.put("APP_STATE", new TableInfo.Column("APP_STATE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAPPLICATIONSSPEEDS = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAPPLICATIONSSPEEDS = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAPPLICATIONSSPEEDS = new TableInfo("APPLICATIONS_SPEEDS", _columnsAPPLICATIONSSPEEDS, _foreignKeysAPPLICATIONSSPEEDS, _indicesAPPLICATIONSSPEEDS);
        final TableInfo _existingAPPLICATIONSSPEEDS = TableInfo.read(_db, "APPLICATIONS_SPEEDS");
        if (! _infoAPPLICATIONSSPEEDS.equals(_existingAPPLICATIONSSPEEDS)) {
          return new RoomOpenHelper.ValidationResult(false, "APPLICATIONS_SPEEDS(net.torrerio.sdk.db.applicationSpeeds.ApplicationsSpeedsTable).\n"
                  + " Expected:\n" + _infoAPPLICATIONSSPEEDS + "\n"
                  + " Found:\n" + _existingAPPLICATIONSSPEEDS);
        }
        final HashMap<String, TableInfo.Column> _columnsBACKGROUNDSYNCEVENT = new HashMap<String, TableInfo.Column>(2);
        _columnsBACKGROUNDSYNCEVENT.put("EVENT_ID", new TableInfo.Column("EVENT_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBACKGROUNDSYNCEVENT.put("EVENT_TIME", new TableInfo.Column("EVENT_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBACKGROUNDSYNCEVENT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBACKGROUNDSYNCEVENT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBACKGROUNDSYNCEVENT = new TableInfo("BACKGROUND_SYNC_EVENT", _columnsBACKGROUNDSYNCEVENT, _foreignKeysBACKGROUNDSYNCEVENT, _indicesBACKGROUNDSYNCEVENT);
        final TableInfo _existingBACKGROUNDSYNCEVENT = TableInfo.read(_db, "BACKGROUND_SYNC_EVENT");
        if (! _infoBACKGROUNDSYNCEVENT.equals(_existingBACKGROUNDSYNCEVENT)) {
          return new RoomOpenHelper.ValidationResult(false, "BACKGROUND_SYNC_EVENT(net.torrerio.sdk.db.backgroundSyncEvent.BackgroundSyncEventTable).\n"
                  + " Expected:\n" + _infoBACKGROUNDSYNCEVENT + "\n"
                  + " Found:\n" + _existingBACKGROUNDSYNCEVENT);
        }
        // The table's only column is also its key, so the map holds one entry at key position 1.
        final HashMap<String, TableInfo.Column> _columnsFIRSTREGISTRATIONBACKGROUNDWORKER = new HashMap<String, TableInfo.Column>(1);
        _columnsFIRSTREGISTRATIONBACKGROUNDWORKER.put("FIRST_REGISTRATION_DONE", new TableInfo.Column("FIRST_REGISTRATION_DONE", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFIRSTREGISTRATIONBACKGROUNDWORKER = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFIRSTREGISTRATIONBACKGROUNDWORKER = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFIRSTREGISTRATIONBACKGROUNDWORKER = new TableInfo("FIRST_REGISTRATION_BACKGROUND_WORKER", _columnsFIRSTREGISTRATIONBACKGROUNDWORKER, _foreignKeysFIRSTREGISTRATIONBACKGROUNDWORKER, _indicesFIRSTREGISTRATIONBACKGROUNDWORKER);
        final TableInfo _existingFIRSTREGISTRATIONBACKGROUNDWORKER = TableInfo.read(_db, "FIRST_REGISTRATION_BACKGROUND_WORKER");
        if (! _infoFIRSTREGISTRATIONBACKGROUNDWORKER.equals(_existingFIRSTREGISTRATIONBACKGROUNDWORKER)) {
          return new RoomOpenHelper.ValidationResult(false, "FIRST_REGISTRATION_BACKGROUND_WORKER(net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneTable).\n"
                  + " Expected:\n" + _infoFIRSTREGISTRATIONBACKGROUNDWORKER + "\n"
                  + " Found:\n" + _existingFIRSTREGISTRATIONBACKGROUNDWORKER);
        }
        // Three columns with the ID key. JSON and COMMAND are both expected to be not null.
        final HashMap<String, TableInfo.Column> _columnsOFFLINE = new HashMap<String, TableInfo.Column>(3);
        _columnsOFFLINE.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE.put("JSON", new TableInfo.Column("JSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOFFLINE.put("COMMAND", new TableInfo.Column("COMMAND", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOFFLINE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOFFLINE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOFFLINE = new TableInfo("OFFLINE", _columnsOFFLINE, _foreignKeysOFFLINE, _indicesOFFLINE);
        final TableInfo _existingOFFLINE = TableInfo.read(_db, "OFFLINE");
        if (! _infoOFFLINE.equals(_existingOFFLINE)) {
          return new RoomOpenHelper.ValidationResult(false, "OFFLINE(net.torrerio.sdk.db.offline.OfflineTable).\n"
                  + " Expected:\n" + _infoOFFLINE + "\n"
                  + " Found:\n" + _existingOFFLINE);
        }
        final HashMap<String, TableInfo.Column> _columnsSETTINGSRULES = new HashMap<String, TableInfo.Column>(5);
        _columnsSETTINGSRULES.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // JSON_SETTINGS, JSON_RULES and ETAG_SETTINGS are expected nullable and ETAG_RULES
        // required, mirroring the CREATE statement exactly.
        _columnsSETTINGSRULES.put("JSON_SETTINGS", new TableInfo.Column("JSON_SETTINGS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSETTINGSRULES.put("JSON_RULES", new TableInfo.Column("JSON_RULES", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSETTINGSRULES.put("ETAG_SETTINGS", new TableInfo.Column("ETAG_SETTINGS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSETTINGSRULES.put("ETAG_RULES", new TableInfo.Column("ETAG_RULES", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSETTINGSRULES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSETTINGSRULES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSETTINGSRULES = new TableInfo("SETTINGS_RULES", _columnsSETTINGSRULES, _foreignKeysSETTINGSRULES, _indicesSETTINGSRULES);
        final TableInfo _existingSETTINGSRULES = TableInfo.read(_db, "SETTINGS_RULES");
        if (! _infoSETTINGSRULES.equals(_existingSETTINGSRULES)) {
          return new RoomOpenHelper.ValidationResult(false, "SETTINGS_RULES(net.torrerio.sdk.db.settingsrules.SettingsRulesTable).\n"
                  + " Expected:\n" + _infoSETTINGSRULES + "\n"
                  + " Found:\n" + _existingSETTINGSRULES);
        }
        // Five columns with the ID key. URL, REQUEST and RESPONSE must read back as required TEXT.
        final HashMap<String, TableInfo.Column> _columnsWEBSERVICE = new HashMap<String, TableInfo.Column>(5);
        _columnsWEBSERVICE.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWEBSERVICE.put("INSERT_TIME", new TableInfo.Column("INSERT_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWEBSERVICE.put("URL", new TableInfo.Column("URL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWEBSERVICE.put("REQUEST", new TableInfo.Column("REQUEST", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWEBSERVICE.put("RESPONSE", new TableInfo.Column("RESPONSE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWEBSERVICE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWEBSERVICE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWEBSERVICE = new TableInfo("WEB_SERVICE", _columnsWEBSERVICE, _foreignKeysWEBSERVICE, _indicesWEBSERVICE);
        final TableInfo _existingWEBSERVICE = TableInfo.read(_db, "WEB_SERVICE");
        if (! _infoWEBSERVICE.equals(_existingWEBSERVICE)) {
          return new RoomOpenHelper.ValidationResult(false, "WEB_SERVICE(net.torrerio.sdk.db.webService.WebServiceTable).\n"
                  + " Expected:\n" + _infoWEBSERVICE + "\n"
                  + " Found:\n" + _existingWEBSERVICE);
        }
        // Three columns for WORKER_SERVICE, checked last. A mismatch in any earlier table returns
        // before this point.
        final HashMap<String, TableInfo.Column> _columnsWORKERSERVICE = new HashMap<String, TableInfo.Column>(3);
        _columnsWORKERSERVICE.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWORKERSERVICE.put("INSERT_TIME", new TableInfo.Column("INSERT_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWORKERSERVICE.put("ACTION", new TableInfo.Column("ACTION", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWORKERSERVICE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWORKERSERVICE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWORKERSERVICE = new TableInfo("WORKER_SERVICE", _columnsWORKERSERVICE, _foreignKeysWORKERSERVICE, _indicesWORKERSERVICE);
        final TableInfo _existingWORKERSERVICE = TableInfo.read(_db, "WORKER_SERVICE");
        if (! _infoWORKERSERVICE.equals(_existingWORKERSERVICE)) {
          return new RoomOpenHelper.ValidationResult(false, "WORKER_SERVICE(net.torrerio.sdk.db.workerService.WorkerServiceTable).\n"
                  + " Expected:\n" + _infoWORKERSERVICE + "\n"
                  + " Found:\n" + _existingWORKERSERVICE);
        }
        // Reached only when every table matched, so there is no message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f3cc1ac3ddbad3bea9ac8fdec58fec73", "1211bd7b5ffc16db2976e70f74fa129d");
    // Builds the helper configuration from the Room configuration's context and file name, with
    // the callback above. The factory taken from the same configuration decides which SQLite
    // implementation actually serves the connections.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The delegate callbacks run when a readable or writable database is first requested from this
    // helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that reports table changes to observers, such as DAO queries that return
   * observable results.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views. A view
    // added later would need its source tables listed in _viewTables for its observers to be
    // notified.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these thirteen names can be observed. Room's tracker rejects an observer for a table
    // name it was not given here. room_master_table is not in the list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AGGREGATED_APPLICATIONS_SPEEDS","AGGREGATED_SPEED_STAT","ALL_APP_SPEEDS","ALL_STAT","APP_ACTIVITY","APP_INFO","APPLICATIONS_SPEEDS","BACKGROUND_SYNC_EVENT","FIRST_REGISTRATION_BACKGROUND_WORKER","OFFLINE","SETTINGS_RULES","WEB_SERVICE","WORKER_SERVICE");
  }

  /**
   * Empties every app table in one transaction, then flushes the write-ahead log and compacts the
   * file. Table definitions and room_master_table stay in place.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and the VACUUM can take a long time.
    assertNotMainThread();
    // Getting the writable database may open the file, which runs the delegate callbacks before
    // any delete.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // Calls RoomDatabase.beginTransaction rather than the one on _db, so the invalidation
      // tracker is synced and observers of these tables learn about the deletes.
      beginTransaction();
      // A DELETE with no WHERE removes every row but leaves the sqlite_sequence counters of
      // AUTOINCREMENT tables alone. If a table's last ID was 57, the next insert after clearing
      // gets 58.
      _db.execSQL("DELETE FROM `AGGREGATED_APPLICATIONS_SPEEDS`");
      _db.execSQL("DELETE FROM `AGGREGATED_SPEED_STAT`");
      _db.execSQL("DELETE FROM `ALL_APP_SPEEDS`");
      _db.execSQL("DELETE FROM `ALL_STAT`");
      _db.execSQL("DELETE FROM `APP_ACTIVITY`");
      _db.execSQL("DELETE FROM `APP_INFO`");
      _db.execSQL("DELETE FROM `APPLICATIONS_SPEEDS`");
      _db.execSQL("DELETE FROM `BACKGROUND_SYNC_EVENT`");
      _db.execSQL("DELETE FROM `FIRST_REGISTRATION_BACKGROUND_WORKER`");
      _db.execSQL("DELETE FROM `OFFLINE`");
      _db.execSQL("DELETE FROM `SETTINGS_RULES`");
      _db.execSQL("DELETE FROM `WEB_SERVICE`");
      _db.execSQL("DELETE FROM `WORKER_SERVICE`");
      // Marks the transaction for commit. If any DELETE throws first, this line is skipped and
      // endTransaction rolls back all the deletes, so no table is left half cleared.
      setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a DELETE throws, and
      // it commits only if setTransactionSuccessful was reached.
      endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. The cursor is closed
      // at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction only closed the nested one and inTransaction stays true, so
      // VACUUM is skipped.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so that the space freed by the deletes is given back rather
        // than kept as free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Tells Room which type converter classes each DAO interface needs. Every list is empty, so none
   * of them needs converters. The map has fourteen entries, one more than the DAO getters, because
   * EmptyDao is listed but has no getter in this class.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppInfoDao.class, Collections.emptyList());
    _typeConvertersMap.put(AppActivityDao.class, Collections.emptyList());
    _typeConvertersMap.put(WebServiceDao.class, Collections.emptyList());
    _typeConvertersMap.put(EmptyDao.class, Collections.emptyList());
    _typeConvertersMap.put(SettingsRulesDao.class, Collections.emptyList());
    _typeConvertersMap.put(FirstRegistrationDoneDao.class, Collections.emptyList());
    _typeConvertersMap.put(BackgroundSyncEventDao.class, Collections.emptyList());
    _typeConvertersMap.put(OfflineDao.class, Collections.emptyList());
    _typeConvertersMap.put(AllAppSpeedsDao.class, Collections.emptyList());
    _typeConvertersMap.put(ApplicationsSpeedsDao.class, Collections.emptyList());
    _typeConvertersMap.put(UsageSpeedDao.class, Collections.emptyList());
    _typeConvertersMap.put(AllStatsDao.class, Collections.emptyList());
    _typeConvertersMap.put(AggAppSpeedsDao.class, Collections.emptyList());
    _typeConvertersMap.put(AggSpeedStatsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Returns a new empty set: no auto-migration specs are required, so the builder need not supply
   * any.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Supplies no auto-migrations. Moving a file off version 1 therefore depends on migrations added
   * to the builder or on destructive fallback. Without either, Room refuses to open the file.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked locking: the first call builds AppInfoDaoImpl under the lock, and every later
   * call returns the same object without locking. The other twelve getters in this class follow
   * the same pattern.
   */
  @Override
  public AppInfoDao getAppInfoDao() {
    // Fast path: a single volatile read, with no lock once the DAO exists.
    if (_appInfoDao != null) {
      return _appInfoDao;
    } else {
      // Locks on this database object, the same monitor every DAO getter here uses, so the first
      // calls to different getters briefly wait on each other.
      synchronized(this) {
        // Checked again inside the lock, because another thread may have built the DAO while this
        // one waited. Without this check, two instances could be created and one would overwrite
        // the other.
        if(_appInfoDao == null) {
          // The implementation receives this database and uses it for its queries, so it lives
          // exactly as long as this object.
          _appInfoDao = new AppInfoDaoImpl(this);
        }
        return _appInfoDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getAppInfoDao, building AppActivityDaoImpl once.
   */
  @Override
  public AppActivityDao getAppActivityDao() {
    if (_appActivityDao != null) {
      return _appActivityDao;
    } else {
      synchronized(this) {
        if(_appActivityDao == null) {
          _appActivityDao = new AppActivityDaoImpl(this);
        }
        return _appActivityDao;
      }
    }
  }

  /**
   * Same pattern, building WebServiceDaoImpl once. The returned type is the app.dbtasks interface.
   */
  @Override
  public WebServiceDao getWebServiceDao() {
    if (_webServiceDao != null) {
      return _webServiceDao;
    } else {
      synchronized(this) {
        if(_webServiceDao == null) {
          _webServiceDao = new WebServiceDaoImpl(this);
        }
        return _webServiceDao;
      }
    }
  }

  /**
   * Same pattern, building SettingsRulesDaoImpl once.
   */
  @Override
  public SettingsRulesDao getSettingsRulesDao() {
    if (_settingsRulesDao != null) {
      return _settingsRulesDao;
    } else {
      synchronized(this) {
        if(_settingsRulesDao == null) {
          _settingsRulesDao = new SettingsRulesDaoImpl(this);
        }
        return _settingsRulesDao;
      }
    }
  }

  /**
   * Same pattern, building FirstRegistrationDoneDaoImpl once, under a getter name that omits Done.
   */
  @Override
  public FirstRegistrationDoneDao getFirstRegistrationDao() {
    if (_firstRegistrationDoneDao != null) {
      return _firstRegistrationDoneDao;
    } else {
      synchronized(this) {
        if(_firstRegistrationDoneDao == null) {
          _firstRegistrationDoneDao = new FirstRegistrationDoneDaoImpl(this);
        }
        return _firstRegistrationDoneDao;
      }
    }
  }

  /**
   * Same pattern, building BackgroundSyncEventDaoImpl once.
   */
  @Override
  public BackgroundSyncEventDao getBackgroundSyncEventDao() {
    if (_backgroundSyncEventDao != null) {
      return _backgroundSyncEventDao;
    } else {
      synchronized(this) {
        if(_backgroundSyncEventDao == null) {
          _backgroundSyncEventDao = new BackgroundSyncEventDaoImpl(this);
        }
        return _backgroundSyncEventDao;
      }
    }
  }

  /**
   * Same pattern, building OfflineDaoImpl once and returning it as the app.dbtasks OfflineDao
   * interface.
   */
  @Override
  public OfflineDao getOfflineDao() {
    if (_offlineDao != null) {
      return _offlineDao;
    } else {
      synchronized(this) {
        if(_offlineDao == null) {
          _offlineDao = new OfflineDaoImpl(this);
        }
        return _offlineDao;
      }
    }
  }

  /**
   * Same pattern, building AllAppSpeedsDaoImpl once.
   */
  @Override
  public AllAppSpeedsDao getAllAppSpeedsDao() {
    if (_allAppSpeedsDao != null) {
      return _allAppSpeedsDao;
    } else {
      synchronized(this) {
        if(_allAppSpeedsDao == null) {
          _allAppSpeedsDao = new AllAppSpeedsDaoImpl(this);
        }
        return _allAppSpeedsDao;
      }
    }
  }

  /**
   * Same pattern, building ApplicationsSpeedsDaoImpl once.
   */
  @Override
  public ApplicationsSpeedsDao getApplicationsSpeedsDao() {
    if (_applicationsSpeedsDao != null) {
      return _applicationsSpeedsDao;
    } else {
      synchronized(this) {
        if(_applicationsSpeedsDao == null) {
          _applicationsSpeedsDao = new ApplicationsSpeedsDaoImpl(this);
        }
        return _applicationsSpeedsDao;
      }
    }
  }

  /**
   * Same pattern, building UsageSpeedDaoImpl once. Unlike most of the other implementations, it is
   * imported from app.dbtasks.
   */
  @Override
  public UsageSpeedDao getUsageSpeedDao() {
    if (_usageSpeedDao != null) {
      return _usageSpeedDao;
    } else {
      synchronized(this) {
        if(_usageSpeedDao == null) {
          _usageSpeedDao = new UsageSpeedDaoImpl(this);
        }
        return _usageSpeedDao;
      }
    }
  }

  /**
   * Same pattern, building AllStatsDaoImpl once.
   */
  @Override
  public AllStatsDao getAllStatsDao() {
    if (_allStatsDao != null) {
      return _allStatsDao;
    } else {
      synchronized(this) {
        if(_allStatsDao == null) {
          _allStatsDao = new AllStatsDaoImpl(this);
        }
        return _allStatsDao;
      }
    }
  }

  /**
   * Same pattern, building AggAppSpeedsDaoImpl once.
   */
  @Override
  public AggAppSpeedsDao getAggAppSpeedsDao() {
    if (_aggAppSpeedsDao != null) {
      return _aggAppSpeedsDao;
    } else {
      synchronized(this) {
        if(_aggAppSpeedsDao == null) {
          _aggAppSpeedsDao = new AggAppSpeedsDaoImpl(this);
        }
        return _aggAppSpeedsDao;
      }
    }
  }

  /**
   * Same pattern, building AggSpeedStatsDaoImpl once. This is the last DAO getter, and together
   * the getters cover thirteen of the fourteen interfaces listed in getRequiredTypeConverters.
   */
  @Override
  public AggSpeedStatsDao getAggSpeedStatsDao() {
    if (_aggSpeedStatsDao != null) {
      return _aggSpeedStatsDao;
    } else {
      synchronized(this) {
        if(_aggSpeedStatsDao == null) {
          _aggSpeedStatsDao = new AggSpeedStatsDaoImpl(this);
        }
        return _aggSpeedStatsDao;
      }
    }
  }
}
