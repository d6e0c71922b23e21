package app.dbtasks

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores a Date as epoch milliseconds.
 */
class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time

    fun toDate(value: Long?): Date? = fromTimestamp(value)

    fun longToDate(value: Long?): Date? = fromTimestamp(value)

    fun dateToTimestamp(date: Date?): Long? = toTimestamp(date)

    fun dateToLong(date: Date?): Long? = toTimestamp(date)
}
