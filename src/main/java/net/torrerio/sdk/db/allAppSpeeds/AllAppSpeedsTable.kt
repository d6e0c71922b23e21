package net.torrerio.sdk.db.allAppSpeeds

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Represents a row in ALL_APP_SPEEDS database table
 */
@Entity(tableName = "ALL_APP_SPEEDS")
data class AllAppSpeedsTable(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Long,
    @ColumnInfo(name = "DEVICE_ID")
    val deviceId: String,
    @ColumnInfo(name = "INSERT_DATE")
    val insertDate: Date,
    @ColumnInfo(name = "UID_NAME")
    val uidName: String,
    @ColumnInfo(name = "APPLICATION_LABEL")
    val appLabel: String,
    @ColumnInfo(name = "NETWORK_TYPE")
    val networkType: Int,
    @ColumnInfo(name = "MEASUREMENT_DURATION")
    val measurementDuration: Long,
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
