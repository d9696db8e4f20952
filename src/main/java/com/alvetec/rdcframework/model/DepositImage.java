/*
 * Image blobs of one deposit item, keyed like DepositItem by (member, itemId). Deleting that
 * item's row cascades to its images, and through it from the member's Deposit row.
 */
package com.alvetec.rdcframework.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/** The captured images of one deposit item. */
@Entity(primaryKeys = {"member", "itemId"}, foreignKeys = @ForeignKey(entity = DepositItem.class,
        parentColumns = {"member", "itemId"}, childColumns = {"member", "itemId"}, onDelete = ForeignKey.CASCADE))
public class DepositImage {
    @NonNull public String member = "";
    public int itemId;
    public byte[] imageFront;
    public byte[] imageFrontColor;
    public byte[] imageBack;
    public byte[] imageBackColor;
}
