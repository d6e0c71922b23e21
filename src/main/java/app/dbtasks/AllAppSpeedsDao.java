/*
 * Room access to the ALL_APP_SPEEDS table as suspending calls, each completed through a
 * Continuation: inserting rows and removing old ones.
 */
package app.dbtasks;

import androidx.room.Dao;
import androidx.room.Query;

import kotlin.coroutines.Continuation;

import net.torrerio.sdk.db.allAppSpeeds.AllAppSpeedsTable;

import org.jetbrains.annotations.NotNull;

@Dao
public interface AllAppSpeedsDao extends EntityDao<AllAppSpeedsTable> {

    Object insert(@NotNull AllAppSpeedsTable entity,
                  @NotNull Continuation<? super Number> continuation);

    /**
     * strftime('%s') gives seconds, and multiplying by 1000 lets it be compared with INSERT_DATE
     * held as epoch milliseconds; the Integer result is the number of deleted rows.
     */
    @Query("DELETE FROM ALL_APP_SPEEDS WHERE INSERT_DATE < strftime('%s', 'now', '-30 day') * 1000")
    Object deleteOldEntries(@NotNull Continuation<? super Integer> continuation);
}
