package com.banking.nydig.flow.registration.models

/** Whether the user may register with NYDIG. */
sealed class UserEligibilityResponse {
    object UserIsEligible : UserEligibilityResponse()
    object UserIsNotEligible : UserEligibilityResponse()
    object ServerError : UserEligibilityResponse()
}

/** What creating the user's crypto user came to, with the texts to tell the user. */
sealed class CreateCryptoUserResponse {
    class CryptoUserCreated(val title: String, val subtext: String, val buttonText: String) : CreateCryptoUserResponse()
    class CryptoUserNotCreated(val title: String, val subtext: String, val buttonText: String) : CreateCryptoUserResponse()
    object ServerError : CreateCryptoUserResponse()
}
