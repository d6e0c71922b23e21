/*
 * Describes one aggregated measurement row of AGGREGATED_APPLICATIONS_SPEEDS for Room.
 * INSERT_DATE, not ID, is the primary key, so the DAO's INSERT OR REPLACE overwrites any row with
 * the same insert date, and several rows may share one ID.
 */
package net.torrerio.sdk.db.aggregatedAppSpeeds

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The ColumnInfo names are the exact strings the DAO binds and reads by name. Renaming a column
 * here requires changing the DAO's SQL and cursor lookups to match.
 */
@Entity(tableName = "AGGREGATED_APPLICATIONS_SPEEDS")
 data class AggAppSpeedsTable(

     @ColumnInfo(name = "ID")
     var id: Long,

     @ColumnInfo(name = "DEVICE_ID")
     var deviceId: String,

     @PrimaryKey
     @ColumnInfo(name = "INSERT_DATE")
     var insertDate: Date,

     @ColumnInfo(name = "UID_NAME")
     val uidName: String,

     @ColumnInfo(name = "APPLICATION_LABEL")
     val appLabel: String,

     @ColumnInfo(name = "NETWORK_TYPE")
     val networkType: Int,

     @ColumnInfo(name = "MEASUREMENT_DURATION")
     var measurementDuration: Long,

     @ColumnInfo(name = "RX_DATA")
     val rxData: Long,

     @ColumnInfo(name = "TX_DATA")
     val txData: Long,

     @ColumnInfo(name = "RX_SPEED")
     val rxSpeed: Double,

     @ColumnInfo(name = "TX_SPEED")
     val txSpeed: Double,

     @ColumnInfo(name = "TOP_RX_SPEED")
     var topRxSpeed: Double,

     @ColumnInfo(name = "TOP_TX_SPEED")
     var topTxSpeed: Double,

     @ColumnInfo(name = "MEMORY")
     var memory: Double,

     @ColumnInfo(name = "CPU")
     var cpu: Double,

     @ColumnInfo(name = "MIN_DOWNLOAD_SPEED")
     var minDownloadSpeed: Double,

     @ColumnInfo(name = "MAX_DOWNLOAD_SPEED")
     var maxDownloadSpeed: Double,

     @ColumnInfo(name = "MIN_UPLOAD_SPEED")
     var minUploadSpeed: Double,


     @ColumnInfo(name = "MAX_UPLOAD_SPEED")
     var maxUploadSpeed: Double
)
