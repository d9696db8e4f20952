package com.banking.core.models.request.settings.toggleprofile

/** Request body of BankApi.updateUserProfile: the linked profiles it acts on. */
class UserProfileRequestBody(val linkedUserProfiles: List<LinkedUserProfile> = emptyList()) {
    class LinkedUserProfile(val id: String?)
}
