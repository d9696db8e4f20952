package com.banking.core.models.request.settings.toggleprofile

/** Request body of BankApi.initiateProfileSwitch: the linked profile to switch to and the login id of the switch. */
class UserProfileSwitchInitiationRequestBody(val linkedUserProfileId: String? = null, val loginId: String? = null)
