package com.banking.core.models.response

/** Answer of BankApi.getCheckImage; nothing reads its content yet. */
class CheckImageResponseModel
