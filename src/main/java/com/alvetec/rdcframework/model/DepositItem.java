package com.alvetec.rdcframework.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/** One check of a deposit, with its MICR line, amounts and image analysis results. */
@Entity(primaryKeys = {"member", "itemId"}, foreignKeys = @ForeignKey(entity = DepositBase.class,
        parentColumns = "member", childColumns = "member", onDelete = ForeignKey.CASCADE))
public class DepositItem {
    @NonNull public String member = "";
    public int itemId;
    public String micrAuxOnUs;
    public String micrRouting;
    public String micrField4;
    public String micrAccount;
    public String micrTrancode;
    public double amount;
    public double amountCAR;
    @NonNull public String frontHash = "";
    @NonNull public String backHash = "";
    public int widthFront;
    public int heightFront;
    public int widthBack;
    public int heightBack;
    @NonNull public String resultsFront = "";
    @NonNull public String resultsBack = "";
}
