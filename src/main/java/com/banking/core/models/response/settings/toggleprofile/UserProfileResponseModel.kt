package com.banking.core.models.response.settings.toggleprofile

/** Answer of BankApi.updateUserProfile: the profiles now linked to the business customer. */
class UserProfileResponseModel(val linkedUserProfiles: LinkedUserProfiles?) {
    class LinkedUserProfiles(val linkedUserProfile: List<LinkedUserProfile>)

    class LinkedUserProfile(
        val displayName: String?,
        val id: String?,
        val customerType: String?,
        val firstName: String?,
        val lastName: String?,
        val loginId: String?,
        val companyId: String?,
        val companyName: String?,
    )
}
