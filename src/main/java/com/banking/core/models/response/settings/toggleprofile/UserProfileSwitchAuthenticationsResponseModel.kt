package com.banking.core.models.response.settings.toggleprofile

/** Answer of BankApi.createAuthenticationNonce: the target profile's token. */
class UserProfileSwitchAuthenticationsResponseModel(val token: String? = null)
