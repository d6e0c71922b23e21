/*
 * Room type converter that turns event entities into a SparseArray keyed by id; a later entity
 * with the same id overwrites an earlier one.
 */
package app.dbtasks

import android.util.SparseArray
import androidx.room.TypeConverter

class EventSparseConverter {
    @TypeConverter
    fun toSparseArray(eventEntities: List<EventEntity>): SparseArray<Long> {
        val sparseArray = SparseArray<Long>(eventEntities.size)
        for (eventEntity in eventEntities) {
            sparseArray[eventEntity.id] = eventEntity.value
        }
        return sparseArray
    }
}
