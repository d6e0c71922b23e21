/*
 * Generic Room DAO base: insertRow replaces any row whose key clashes and returns the row id of
 * the inserted entity.
 */
package app.dbtasks;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

/**
 * Common insert and update operations for DAO classes
 */
public interface EntityDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertRow(T entity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    default int update(T entity) {
        throw new UnsupportedOperationException();
    }
}
