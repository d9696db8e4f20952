package com.banking.core.models.response

/** Answer of BankApi.getDepositSlipImage; nothing reads its content yet. */
class DepositSlipImageResponseModel
