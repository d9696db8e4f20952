package com.banking.nydig.network.models.response.registration

import com.banking.nydig.network.models.response.Account
import com.banking.nydig.network.models.response.Address
import com.squareup.moshi.JsonClass

/** The user's crypto user at NYDIG (as created, or as asked for). */
@JsonClass(generateAdapter = true)
data class CreateCryptoUserResponseModel(
    val id: String,
    val institutionUserID: String,
    val institutionID: String,
    val legalName: String,
    val preferredName: String,
    val address: Address,
    val accounts: List<Account>,
    val email: String,
    val phone: String,
)
