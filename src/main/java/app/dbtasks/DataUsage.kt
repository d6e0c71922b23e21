/*
 * Holds one application's received and sent data totals and network type, mapped to named Room
 * columns.
 */
package app.dbtasks

import androidx.room.ColumnInfo

data class DataUsage(
    @ColumnInfo(name = "UID_NAME") val uidName: String,
    @ColumnInfo(name = "APPLICATION_LABEL") val appLabel: String,
    @ColumnInfo(name = "TOTAL_RX") val totalRxData: Double,
    @ColumnInfo(name = "TOTAL_TX") val totalTxData: Double,
    @ColumnInfo(name = "NETWORK_TYPE") val networkType: Int
)
