package com.banking.core.models.response

/** Answer of BankApi.verifyToken: its arrival means the access token is valid. */
class VerifyTokenResponseModel
