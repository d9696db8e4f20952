/*
 * Room DAO for check items: insert adds one item or overwrites the item with the same (member,
 * itemId), and getItems lists a member's items by ascending itemId.
 */
package com.alvetec.rdcframework.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvetec.rdcframework.model.DepositItem;

import java.util.List;

@Dao
public interface DepositItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DepositItem item);

    @Query("SELECT * FROM DepositItem WHERE member = :member ORDER BY itemId")
    List<DepositItem> getItems(String member);
}
