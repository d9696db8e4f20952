package com.banking.bankinglibrary.model.datacontainer.intraFI;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The user's intra-FI recipients as the session keeps them (the REST answer). */
public class EpoxyIntraFIRecipientsResponse extends BaseDataContainer {
}
