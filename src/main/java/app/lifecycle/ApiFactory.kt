/*
 * Each call returns a new TransactionApi or BalanceApi implementation, with no state kept between
 * calls.
 */
package app.lifecycle

import balance.BalanceApi
import balanceimpl.BalanceApiImpl
import transaction.TransactionApi
import transactionimpl.TransactionApiImpl

class ApiFactory {
    fun createTransactionApi(): TransactionApi = TransactionApiImpl()
    fun createBalanceApi(): BalanceApi = BalanceApiImpl()
}
