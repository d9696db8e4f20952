package com.banking.core.models.response

/** The code the bank sent: its challenge id (named when the code is verified), how and where it went. */
class InitiateOTPResponseModel(val challengeId: String?, val deliveryMethod: String?, val destination: String?)
