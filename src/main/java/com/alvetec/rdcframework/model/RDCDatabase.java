/*
 * Lists the four entity classes that Room turns into tables and exposes one abstract DAO accessor
 * each for three DAOs. Changing any entity's columns requires raising the version, or Room refuses
 * to open the existing store.
 */
package com.alvetec.rdcframework.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.alvetec.rdcframework.dao.DepositDao;
import com.alvetec.rdcframework.dao.DepositHistoryDao;
import com.alvetec.rdcframework.dao.DepositItemDao;

/** The framework's local deposit store; RDCDatabase_Impl is its generated implementation. */
@Database(entities = {DepositBase.class, DepositItem.class, DepositImage.class, DepositHistory.class}, version = 20240401)
public abstract class RDCDatabase extends RoomDatabase {
    public abstract DepositDao depositDao();

    public abstract DepositItemDao depositItemDao();

    public abstract DepositHistoryDao depositHistoryDao();
}
