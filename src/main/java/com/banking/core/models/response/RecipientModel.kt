package com.banking.core.models.response

/** Answer of BankApi.getRecipient: a recipient at the bank, by the fields DeleteSingleRecipientCommand sends back. */
class RecipientModel(
    val recipientId: String?,
    val recipientAccountNumber: String?,
    val recipientNickname: String?,
    val recipientLastname: String?,
)
