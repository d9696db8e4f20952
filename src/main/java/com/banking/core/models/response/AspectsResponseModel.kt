package com.banking.core.models.response

/** Answer of BankApi.getAspects; nothing reads its content yet. */
class AspectsResponseModel
