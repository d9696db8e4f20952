package com.banking.core.models.response

import com.google.gson.annotations.SerializedName

/** Why a BankApi request failed: the server's message and error code. */
class ErrorResponse(
    val message: String?,
    @SerializedName("code") val codeAsString: String? = null,
)
