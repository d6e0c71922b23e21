/*
 * Implements UsageSpeedDao on a RoomDatabase. Both queries merge APPLICATIONS_SPEEDS and
 * ALL_APP_SPEEDS with UNION ALL, keep rows newer than a given Date, and sum received and sent data
 * per application. They return DataUsage rows sorted by total traffic, largest first. Each method
 * binds its arguments into a pooled RoomSQLiteQuery and runs it through CoroutinesRoom.execute
 * with a cancellation signal. It maps the cursor by fixed column index, then releases the cursor
 * and the statement.
 */
package app.dbtasks;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class UsageSpeedDaoImpl implements UsageSpeedDao {
    private final RoomDatabase database;

    /**
     * Turns the Date argument into the Long that is bound for the INSERT_DATE comparison.
     */
    private final DateConverter dateConverter = new DateConverter();

    public UsageSpeedDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
    }

    @Override
    public Object getTopUsageSpeeds(final Date date,
                                    final Continuation<? super List<DataUsage>> continuation) {
        // UNION ALL keeps duplicates, so identical rows in both tables each count. Example: an app
        // with RX 100 and TX 50 in one table and RX 20 and TX 30 in the other gives TOTAL_RX 120
        // and TOTAL_TX 80, ranked by 200. NETWORK_TYPE is not grouped here, so SQLite reports it
        // from one arbitrary row of each group.
        final String _sql = "SELECT UID_NAME,APPLICATION_LABEL,SUM(RX_DATA) as TOTAL_RX,SUM(TX_DATA) as TOTAL_TX,NETWORK_TYPE FROM (SELECT INSERT_DATE,UID_NAME,APPLICATION_LABEL,RX_DATA,TX_DATA,NETWORK_TYPE FROM APPLICATIONS_SPEEDS UNION ALL SELECT INSERT_DATE,UID_NAME,APPLICATION_LABEL,RX_DATA,TX_DATA,NETWORK_TYPE FROM ALL_APP_SPEEDS) WHERE INSERT_DATE > ? GROUP BY UID_NAME ORDER BY SUM(RX_DATA+TX_DATA) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Long _tmp = this.dateConverter.toTimestamp(date);
        // A null Date binds NULL, and INSERT_DATE > NULL is never true in SQL, so the query then
        // returns an empty list.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false argument runs the query outside a transaction; Room executes the Callable for
        // the coroutine and delivers the list through continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DataUsage>>() {
            public List<DataUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions 0 to 4 follow the SELECT list order: UID_NAME,
                    // APPLICATION_LABEL, TOTAL_RX, TOTAL_TX, NETWORK_TYPE. Changing that list
                    // means changing these indexes.
                    final List<DataUsage> _result = new ArrayList<DataUsage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DataUsage _item;
                        final String _tmpUidName;
                        if (_cursor.isNull(0)) {
                            _tmpUidName = null;
                        } else {
                            _tmpUidName = _cursor.getString(0);
                        }
                        final String _tmpApplicationLabel;
                        if (_cursor.isNull(1)) {
                            _tmpApplicationLabel = null;
                        } else {
                            _tmpApplicationLabel = _cursor.getString(1);
                        }
                        final double _tmpTotalRx;
                        _tmpTotalRx = _cursor.getDouble(2);
                        final double _tmpTotalTx;
                        _tmpTotalTx = _cursor.getDouble(3);
                        final int _tmpNetworkType;
                        _tmpNetworkType = _cursor.getInt(4);
                        _item = new DataUsage(_tmpUidName,_tmpApplicationLabel,_tmpTotalRx,_tmpTotalTx,_tmpNetworkType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getTopUsageSpeedsByNetwork(final Date date, final int networkType,
                                             final Continuation<? super List<DataUsage>> continuation) {
        // Grouping by both UID_NAME and NETWORK_TYPE means each row reports one application on the
        // requested network type only.
        final String _sql = "SELECT UID_NAME,APPLICATION_LABEL,SUM(RX_DATA) as TOTAL_RX,SUM(TX_DATA) as TOTAL_TX,NETWORK_TYPE FROM (SELECT INSERT_DATE,UID_NAME,APPLICATION_LABEL,RX_DATA,TX_DATA,NETWORK_TYPE FROM APPLICATIONS_SPEEDS UNION ALL SELECT INSERT_DATE,UID_NAME,APPLICATION_LABEL,RX_DATA,TX_DATA,NETWORK_TYPE FROM ALL_APP_SPEEDS) WHERE NETWORK_TYPE = ? AND INSERT_DATE > ? GROUP BY UID_NAME,NETWORK_TYPE ORDER BY SUM(RX_DATA+TX_DATA) DESC";
        // Placeholders appear with NETWORK_TYPE first and INSERT_DATE second, so index 1 gets
        // networkType and index 2 the date; swapping them filters on the wrong values.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, networkType);
        _argIndex = 2;
        final Long _tmp = this.dateConverter.toTimestamp(date);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<List<DataUsage>>() {
            public List<DataUsage> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<DataUsage> _result = new ArrayList<DataUsage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final DataUsage _item;
                        final String _tmpUidName;
                        if (_cursor.isNull(0)) {
                            _tmpUidName = null;
                        } else {
                            _tmpUidName = _cursor.getString(0);
                        }
                        final String _tmpApplicationLabel;
                        if (_cursor.isNull(1)) {
                            _tmpApplicationLabel = null;
                        } else {
                            _tmpApplicationLabel = _cursor.getString(1);
                        }
                        final double _tmpTotalRx;
                        _tmpTotalRx = _cursor.getDouble(2);
                        final double _tmpTotalTx;
                        _tmpTotalTx = _cursor.getDouble(3);
                        final int _tmpNetworkType;
                        _tmpNetworkType = _cursor.getInt(4);
                        _item = new DataUsage(_tmpUidName,_tmpApplicationLabel,_tmpTotalRx,_tmpTotalTx,_tmpNetworkType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
