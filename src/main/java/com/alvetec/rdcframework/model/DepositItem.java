package com.alvetec.rdcframework.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import java.util.ArrayList;
import java.util.List;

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

    /** The image kinds the framework keeps per side; the black-and-white ones are what a deposit sends. */
    public enum RDCImageType { FRONTBW, BACKBW }

    /** The front image analysis's findings, as resultsFront keeps them: ';'-separated, each "caution:<text>" or "stop:<text>". */
    public List<String> getFrontErrors() {
        return findings(resultsFront);
    }

    public List<String> getBackErrors() {
        return findings(resultsBack);
    }

    /** A stop (not a caution) on the side means its photo must be taken again. */
    public boolean isFrontRetakeRequired() {
        return hasStop(getFrontErrors());
    }

    public boolean isBackRetakeRequired() {
        return hasStop(getBackErrors());
    }

    private static List<String> findings(String results) {
        List<String> list = new ArrayList<>();
        for (String f : results.split(";")) {
            if (!f.trim().isEmpty()) list.add(f.trim());
        }
        return list;
    }

    private static boolean hasStop(List<String> errors) {
        for (String e : errors) {
            if (!ErrorMessageHelper.INSTANCE.isCaution(e)) return true;
        }
        return false;
    }
}
