package app.dbtasks;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import kotlin.coroutines.Continuation;

import net.torrerio.sdk.db.webService.WebServiceTable;

import org.jetbrains.annotations.NotNull;

@Dao
public interface WebServiceDao extends EntityDao<WebServiceTable> {
    @Query("SELECT * FROM WEB_SERVICE ORDER BY ID DESC LIMIT :offset,10")
    Object queryWebServices(int offset, @NotNull Continuation<? super List<WebServiceTable>> continuation);
}
