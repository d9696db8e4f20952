/*
 * Table Deposit, keyed by member alone, so it holds at most one row per member; DepositItem and
 * DepositHistory rows cascade from it.
 */
package com.alvetec.rdcframework.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A member's deposit in progress (table Deposit). */
@Entity(tableName = "Deposit")
public class DepositBase {
    @PrimaryKey @NonNull public String member = "";
    public int depositId;
    public String actionId;
    public String actionDescription;
    public String memo;
    public String notes;
}
