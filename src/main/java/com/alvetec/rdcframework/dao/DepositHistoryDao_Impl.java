/*
 * Carries out DepositHistoryDao against a RoomDatabase. The constructor builds one insertion
 * adapter whose SQL and bind method map each DepositHistory field to a numbered placeholder.
 * insert runs that adapter over a whole list inside one transaction. getHistory runs a pooled
 * query and copies every cursor row into a new DepositHistory. Nullable string columns are bound
 * through DepositItemDao_Impl.bind, so both implementations share that helper.
 */
package com.alvetec.rdcframework.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.DepositHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room's implementation of DepositHistoryDao, checked in as the generator writes it (like RDCDatabase_Impl). */
public final class DepositHistoryDao_Impl implements DepositHistoryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DepositHistory> __insertionAdapterOfDepositHistory;

    public DepositHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means that a row whose (member, depositId) already exists is replaced
        // by the new one instead of raising a conflict. For a list, the adapter binds and executes
        // its statement once per element.
        this.__insertionAdapterOfDepositHistory = new EntityInsertionAdapter<DepositHistory>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DepositHistory` (`member`,`depositId`,`depositStatus`,`accountNumber`,`releaseTimestamp`,`adminReleaseTimestamp`,`items`,`amount`,`memo`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DepositHistory value) {
                // Placeholder numbers follow the column list in createQuery, from 1 member through
                // 10 notes. Reordering one side without the other writes values into the wrong
                // columns.
                stmt.bindString(1, value.member);
                stmt.bindLong(2, value.depositId);
                stmt.bindString(3, value.depositStatus);
                stmt.bindString(4, value.accountNumber);
                stmt.bindString(5, value.releaseTimestamp);
                // adminReleaseTimestamp, memo and notes may be null, so they go through the helper
                // that binds SQL NULL. The @NonNull strings use bindString directly.
                DepositItemDao_Impl.bind(stmt, 6, value.adminReleaseTimestamp);
                stmt.bindLong(7, value.items);
                stmt.bindDouble(8, value.amount);
                DepositItemDao_Impl.bind(stmt, 9, value.memo);
                DepositItemDao_Impl.bind(stmt, 10, value.notes);
            }
        };
    }

    @Override
    public void insert(List<DepositHistory> history) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDepositHistory.insert(history);
            // If any row throws, this line is never reached, so endTransaction rolls back the rows
            // already written and the list is stored all or nothing.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DepositHistory> getHistory(String member) {
        // Takes a pooled statement with one argument slot. The finally block releases it only
        // after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DepositHistory WHERE member = ? ORDER BY depositId DESC", 1);
        _statement.bindString(1, member);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount presizes the list. A member with no rows gets an empty list, not null.
            final List<DepositHistory> _result = new ArrayList<DepositHistory>(_cursor.getCount());
            // Rows arrive by descending depositId: stored ids 3, 7 and 5 come back as 7, 5, 3.
            // getColumnIndexOrThrow throws if a column is absent from the result.
            while (_cursor.moveToNext()) {
                final DepositHistory _item = new DepositHistory();
                _item.member = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member"));
                _item.depositId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "depositId"));
                _item.depositStatus = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "depositStatus"));
                _item.accountNumber = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber"));
                _item.releaseTimestamp = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "releaseTimestamp"));
                // getString returns null for a NULL column, so the nullable fields written through
                // the helper read back as null.
                _item.adminReleaseTimestamp = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "adminReleaseTimestamp"));
                _item.items = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "items"));
                _item.amount = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "amount"));
                _item.memo = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "memo"));
                _item.notes = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "notes"));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both steps run even when reading a row throws. The statement must not be used after
            // release, because it goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No TypeConverter is needed, because every mapped field is a String, int or double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
