package com.banking.core.models.response

import com.google.gson.annotations.SerializedName

/** The OAuth token the client-credentials request returns. */
class VerifyOTPResponseModel(@SerializedName("access_token") val accessToken: String? = null)
