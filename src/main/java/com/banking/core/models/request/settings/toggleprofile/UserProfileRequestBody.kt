package com.banking.core.models.request.settings.toggleprofile

/** Request body of BankApi.updateUserProfile: the profiles to link to (or unlink from) the business customer. */
class UserProfileRequestBody(val linkedUserProfiles: LinkedUserProfiles) {
    class LinkedUserProfiles(val linkedUserProfile: List<LinkedUserProfile>)

    class LinkedUserProfile(val fiCustomerId: String?)
}
