package com.banking.core.models.response.settings.toggleprofile

/** Answer of BankApi; its fields come with the screens that read it. */
class UserProfileSwitchInitiationResponseModel
