package com.banking.core.models.request.settings.toggleprofile

/** Request body of BankApi; its fields come with the screens that send it. */
class UserProfileSwitchInitiationRequestBody
