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
}
