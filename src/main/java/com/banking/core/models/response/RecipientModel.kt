package com.banking.core.models.response

/** Answer of BankApi; its fields come with the screens that read it. */
class RecipientModel
