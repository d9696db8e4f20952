package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;

/** Keeps the recipients at the user's own bank for the session. */
public final class IntraFIRecipientsUtils {
    public static final IntraFIRecipientsUtils INSTANCE = new IntraFIRecipientsUtils();

    private final List<Object> intraFIRecipientsList = new ArrayList<>();

    private IntraFIRecipientsUtils() {
    }

    /** The bank's add-recipient page, from the signed-in user's configuration; null when it names none. */
    public String getIntraFIAddRecipientURL() {
        UserConfigurationDataContainer config = (UserConfigurationDataContainer) SessionManager.getInstance()
                .getDataContainer(UserConfigurationDataContainer.class.getName());
        return config == null ? null : config.getIntraFiAddRecipientUrl();
    }

    public synchronized void clearIntraFIRecipientsList() {
        intraFIRecipientsList.clear();
    }
}
