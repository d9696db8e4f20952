package com.banking.core.models.response

/** Answer of BankApi.deleteRecipient, which carries no data. */
class DeleteSingleRecipientResponseModel
