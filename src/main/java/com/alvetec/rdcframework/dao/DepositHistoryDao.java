/*
 * Room DAO for deposit history: insert stores a batch and overwrites rows with the same member and
 * depositId, and getHistory returns one member's rows by descending depositId.
 */
package com.alvetec.rdcframework.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvetec.rdcframework.model.DepositHistory;

import java.util.List;

@Dao
public interface DepositHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DepositHistory> history);

    @Query("SELECT * FROM DepositHistory WHERE member = :member ORDER BY depositId DESC")
    List<DepositHistory> getHistory(String member);
}
