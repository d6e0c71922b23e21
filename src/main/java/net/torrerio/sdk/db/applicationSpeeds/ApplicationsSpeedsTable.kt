/*
 * Room entity for APPLICATIONS_SPEEDS, one row per application measurement. Each row holds the
 * bytes received and sent over a measured duration, with speeds, network type, memory, CPU and app
 * state beside them, plus an IS_SENT flag and an aggregate status.
 */
package net.torrerio.sdk.db.applicationSpeeds

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * ID is autoGenerate, so inserting a row with id 0 lets SQLite assign the next key; INSERT_DATE is
 * a Date, which Room can store only through a registered TypeConverter.
 */
@Entity(tableName = "APPLICATIONS_SPEEDS")
data class ApplicationsSpeedsTable(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    var id: Long,

    @ColumnInfo(name = "DEVICE_ID")
    val deviceId: String,

    @ColumnInfo(name = "INSERT_DATE")
    val insertDate: Date,

    @ColumnInfo(name = "IS_SENT")
    var isSent: Boolean,

    @ColumnInfo(name = "AGGREGATE_STATUS")
    val aggStatus: Int,

    @ColumnInfo(name = "UID_NAME")
    val uidName: String,

    @ColumnInfo(name = "APPLICATION_LABEL")
    val appLabel: String,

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

    @ColumnInfo(name = "NETWORK_TYPE")
    val networkType: Int,

    @ColumnInfo(name = "MEMORY")
    var memory: Double,

    @ColumnInfo(name = "CPU")
    var cpu: Double,

    @ColumnInfo(name = "APP_STATE")
    var appState: Boolean
) {
    /**
     * Produces the same text the data class would generate, every property in declaration order as
     * name=value, so adding or renaming a field means editing this string too.
     */
    override fun toString(): String =
        "ApplicationsSpeedsTable(id=$id, deviceId=$deviceId, insertDate=$insertDate, isSent=$isSent," +
            " aggStatus=$aggStatus, uidName=$uidName, appLabel=$appLabel, measurementDuration=$measurementDuration," +
            " rxData=$rxData, txData=$txData, rxSpeed=$rxSpeed, txSpeed=$txSpeed, networkType=$networkType, memory=$memory, cpu=$cpu, appState=$appState)"
}
