package com.banking.core.models.response.settings.toggleprofile

/** Answer of BankApi.initiateProfileSwitch: the target profile's details as key/value entries. */
class UserProfileSwitchInitiationResponseModel(val additionalInfo: AdditionalInfo = AdditionalInfo()) {
    class AdditionalInfo(val entry: List<Entry> = emptyList())

    class Entry(val key: String? = null, val value: Any? = null)
}
