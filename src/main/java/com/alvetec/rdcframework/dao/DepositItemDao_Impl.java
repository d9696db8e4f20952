/*
 * Carries out DepositItemDao against a RoomDatabase. The constructor builds an insertion adapter
 * that maps all seventeen DepositItem columns to placeholders. insert writes one item inside a
 * transaction. getItems runs a pooled query and copies each row into a new DepositItem. The static
 * bind helper binds either a string or SQL NULL, and DepositHistoryDao_Impl also calls it for its
 * nullable columns.
 */
package com.alvetec.rdcframework.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvetec.rdcframework.model.DepositItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Room's implementation of DepositItemDao, checked in as the generator writes it (like RDCDatabase_Impl). */
public final class DepositItemDao_Impl implements DepositItemDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DepositItem> __insertionAdapterOfDepositItem;

    public DepositItemDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // REPLACE keys on (member, itemId): an item matching an existing row replaces the whole
        // row. Every column must therefore be set on the object passed in, not just the changed
        // ones.
        this.__insertionAdapterOfDepositItem = new EntityInsertionAdapter<DepositItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DepositItem` (`member`,`itemId`,`micrAuxOnUs`,`micrRouting`,`micrField4`,`micrAccount`,`micrTrancode`,`amount`,`amountCAR`,`frontHash`,`backHash`,`widthFront`,`heightFront`,`widthBack`,`heightBack`,`resultsFront`,`resultsBack`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DepositItem value) {
                // Indexes follow the createQuery column order: 1 member, 2 itemId, 3 to 7 the MICR
                // fields, 8 and 9 the two amounts, 10 and 11 the hashes, 12 to 15 the image sizes,
                // and 16 and 17 the results.
                stmt.bindString(1, value.member);
                stmt.bindLong(2, value.itemId);
                // The five MICR fields carry no @NonNull and may be null, so they bind through the
                // helper. The hash and result strings are @NonNull and go straight to bindString.
                DepositItemDao_Impl.bind(stmt, 3, value.micrAuxOnUs);
                DepositItemDao_Impl.bind(stmt, 4, value.micrRouting);
                DepositItemDao_Impl.bind(stmt, 5, value.micrField4);
                DepositItemDao_Impl.bind(stmt, 6, value.micrAccount);
                DepositItemDao_Impl.bind(stmt, 7, value.micrTrancode);
                stmt.bindDouble(8, value.amount);
                stmt.bindDouble(9, value.amountCAR);
                stmt.bindString(10, value.frontHash);
                stmt.bindString(11, value.backHash);
                // The int sizes are widened to long for bindLong, and getInt reads the same values
                // back.
                stmt.bindLong(12, value.widthFront);
                stmt.bindLong(13, value.heightFront);
                stmt.bindLong(14, value.widthBack);
                stmt.bindLong(15, value.heightBack);
                stmt.bindString(16, value.resultsFront);
                stmt.bindString(17, value.resultsBack);
            }
        };
    }

    /**
     * Shared by both DAO implementations. bindString rejects a null value, so a null String is
     * bound as SQL NULL instead. For example, a null micrField4 is stored as NULL and comes back
     * as null from getString.
     */
    static void bind(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(DepositItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // One item per call, still inside a transaction: if the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the write back.
        try {
            __insertionAdapterOfDepositItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DepositItem> getItems(String member) {
        // The member fills the single argument slot. The pooled statement goes back to Room's pool
        // in the finally block and must not be touched afterwards.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DepositItem WHERE member = ? ORDER BY itemId", 1);
        _statement.bindString(1, member);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // A member with no items yields an empty list, not null.
            final List<DepositItem> _result = new ArrayList<DepositItem>(_cursor.getCount());
            // Rows come ordered by ascending itemId: stored ids 2, 0, 1 are read as 0, 1, 2.
            // getColumnIndexOrThrow throws if a column is missing from the result.
            while (_cursor.moveToNext()) {
                final DepositItem _item = new DepositItem();
                _item.member = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member"));
                _item.itemId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "itemId"));
                _item.micrAuxOnUs = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "micrAuxOnUs"));
                _item.micrRouting = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "micrRouting"));
                _item.micrField4 = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "micrField4"));
                _item.micrAccount = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "micrAccount"));
                _item.micrTrancode = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "micrTrancode"));
                _item.amount = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "amount"));
                _item.amountCAR = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "amountCAR"));
                _item.frontHash = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "frontHash"));
                _item.backHash = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "backHash"));
                _item.widthFront = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "widthFront"));
                _item.heightFront = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "heightFront"));
                _item.widthBack = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "widthBack"));
                _item.heightBack = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "heightBack"));
                _item.resultsFront = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "resultsFront"));
                _item.resultsBack = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "resultsBack"));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both steps run even when
            // reading a row throws.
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
