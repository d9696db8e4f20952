package com.banking.core.models.response

/** The bank's answer to a transfer or a fee request: both accounts' balances after it, its fee and status. */
class TransferResponseModel(val transferResponse: TransferResponse) {
    class TransferResponse(
        val fromAccountId: String?,
        val toAccountId: String?,
        val fromAccountBalance: String?,
        val fromAccountAvailableBalance: String?,
        val toAccountBalance: String?,
        val toAccountAvailableBalance: String?,
        val regE: String?,
        val toAcctPayOffAmount: String?,
        val transferFee: String?,
        val transferStatus: String?,
    )
}
