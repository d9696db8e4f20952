package com.banking.bankinglibrary.model.datacontainer.intraFI;

import java.util.ArrayList;
import java.util.List;

/** Keeps the recipients at the user's own bank for the session. */
public final class IntraFIRecipientsUtils {
    public static final IntraFIRecipientsUtils INSTANCE = new IntraFIRecipientsUtils();

    private final List<Object> intraFIRecipientsList = new ArrayList<>();

    private IntraFIRecipientsUtils() {
    }

    public synchronized void clearIntraFIRecipientsList() {
        intraFIRecipientsList.clear();
    }
}
