/*
 * Defines shared row columns: a record id, the device id, the insert time as a millisecond string,
 * and a sent flag. Defaults are filled in at construction, so each new instance reads the device
 * id and the clock once. Equality and hashing cover all four fields.
 */
package app.dbtasks

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import net.torrerio.sdk.Utils

class BaseEntity(
    @PrimaryKey
    @ColumnInfo(name = "ID") @get:JvmName("getRecordId") var ID_COLUMN: Long = 0L,                   // Varsayılan değer 0

    @ColumnInfo(name = "DEVICE_ID") @get:JvmName("getDeviceId") val DEVICE_ID_COLUMN: String = Utils.getDeviceId(),

    @ColumnInfo(name = "INSERT_DATE") @get:JvmName("getInsertDate") val INSERT_DATE_COLUMN: String = System.currentTimeMillis()
        .toString(),

    @ColumnInfo(name = "IS_SENT") @get:JvmName("isSent") var IS_SENT_COLUMN: Boolean = false              // Varsayılan değer false
) {
    override fun toString(): String {
        return "BaseEntity(ID_COLUMN=$ID_COLUMN, " +
                "DEVICE_ID_COLUMN=$DEVICE_ID_COLUMN, " +
                "INSERT_DATE_COLUMN=$INSERT_DATE_COLUMN, " +
                "IS_SENT_COLUMN=$IS_SENT_COLUMN)"
    }

    /**
     * Folds the fields in declaration order with factor 31, and the flag adds 1 or 0, so two
     * entities that differ only in IS_SENT_COLUMN hash exactly one apart.
     */
    override fun hashCode(): Int {
        var result = ID_COLUMN.hashCode()
        result = 31 * result + DEVICE_ID_COLUMN.hashCode()
        result = 31 * result + INSERT_DATE_COLUMN.hashCode()
        result = 31 * result + (if (IS_SENT_COLUMN) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseEntity) return false

        if (ID_COLUMN != other.ID_COLUMN) return false
        if (DEVICE_ID_COLUMN != other.DEVICE_ID_COLUMN) return false
        if (INSERT_DATE_COLUMN != other.INSERT_DATE_COLUMN) return false
        if (IS_SENT_COLUMN != other.IS_SENT_COLUMN) return false

        return true
    }
}
