/*
 * Carries out DepositDao against a RoomDatabase. Inserts go through one prepared INSERT OR REPLACE
 * statement inside a transaction; getDeposit runs a pooled one-argument query and maps the first
 * row's six columns onto a new DepositBase.
 */
package com.alvetec.rdcframework.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.DepositBase;

import java.util.Collections;
import java.util.List;

/** Room's implementation of DepositDao, checked in as the generator writes it (like RDCDatabase_Impl). */
public final class DepositDao_Impl implements DepositDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DepositBase> __insertionAdapterOfDepositBase;

    public DepositDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Room prepares this statement once and reuses it; bind fills placeholders 1 to 6 in the
        // query's column order, so the two lists must stay in step.
        this.__insertionAdapterOfDepositBase = new EntityInsertionAdapter<DepositBase>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Deposit` (`member`,`depositId`,`actionId`,`actionDescription`,`memo`,`notes`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DepositBase value) {
                // bindString rejects null, so a deposit must have a member before insert.
                stmt.bindString(1, value.member);
                stmt.bindLong(2, value.depositId);
                DepositItemDao_Impl.bind(stmt, 3, value.actionId);
                DepositItemDao_Impl.bind(stmt, 4, value.actionDescription);
                DepositItemDao_Impl.bind(stmt, 5, value.memo);
                DepositItemDao_Impl.bind(stmt, 6, value.notes);
            }
        };
    }

    @Override
    public void insert(DepositBase deposit) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDepositBase.insert(deposit);
            // Without this mark before endTransaction, the insert is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public DepositBase getDeposit(String member) {
        // The statement comes from Room's pool and is released in the finally block along with the
        // cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Deposit WHERE member = ?", 1);
        _statement.bindString(1, member);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No matching row gives null; when several match, only the first is read.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final DepositBase _result = new DepositBase();
            // getColumnIndexOrThrow throws if a column is missing from the result.
            _result.member = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member"));
            _result.depositId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "depositId"));
            _result.actionId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "actionId"));
            _result.actionDescription = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "actionDescription"));
            _result.memo = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "memo"));
            _result.notes = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "notes"));
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed: every column is read as a plain string or number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
