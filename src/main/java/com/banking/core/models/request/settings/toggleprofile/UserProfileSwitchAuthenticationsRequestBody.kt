package com.banking.core.models.request.settings.toggleprofile

/** Request body of BankApi.createAuthenticationNonce: the target profile's device id and user name. */
class UserProfileSwitchAuthenticationsRequestBody(val deviceId: String? = null, val userName: String? = null)
