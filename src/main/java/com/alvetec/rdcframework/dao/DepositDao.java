/*
 * Room data access for stored deposits: insert replaces any row it conflicts with, and getDeposit
 * looks one up by member.
 */
package com.alvetec.rdcframework.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvetec.rdcframework.model.DepositBase;

@Dao
public interface DepositDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DepositBase deposit);

    @Query("SELECT * FROM Deposit WHERE member = :member")
    DepositBase getDeposit(String member);
}
