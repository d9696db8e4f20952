package com.banking.core.models.request

/**
 * A transfer: amount from fromAccountId to the account txnData names, with the memo, the
 * transfer's transaction, payment and sub codes, and the TIN guid owning each side.
 */
class TransferMoneyRequestBody(
    val amount: Double,
    val fromAccountId: String,
    val memo: String,
    val transactionCode: String?,
    val paymentCode: String?,
    val accountNature: String?,
    val txnData: String,
    val userAgent: String?,
    val fromProductUserGuid: String?,
    val toProductUserGuid: String?,
)
