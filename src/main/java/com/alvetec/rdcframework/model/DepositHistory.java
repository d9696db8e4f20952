/*
 * Past deposits keyed by (member, depositId). Deleting the member's Deposit row cascades to these
 * rows. The @NonNull strings start filled, so a new object satisfies their NOT NULL columns.
 */
package com.alvetec.rdcframework.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/** A member's past deposit as the server reports it. */
@Entity(primaryKeys = {"member", "depositId"}, foreignKeys = @ForeignKey(entity = DepositBase.class,
        parentColumns = "member", childColumns = "member", onDelete = ForeignKey.CASCADE))
public class DepositHistory {
    @NonNull public String member = "";
    public int depositId;
    @NonNull public String depositStatus = "";
    @NonNull public String accountNumber = "";
    @NonNull public String releaseTimestamp = "";
    public String adminReleaseTimestamp;
    public int items;
    public double amount;
    public String memo;
    public String notes;
}
