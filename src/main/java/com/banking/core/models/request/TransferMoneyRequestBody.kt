package com.banking.core.models.request

/** Request body of BankApi; its fields come with the screens that send it. */
class TransferMoneyRequestBody
