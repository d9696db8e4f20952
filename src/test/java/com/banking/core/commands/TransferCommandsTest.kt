/*
 * Sends transfers from demo's CHK-1 to SAV-1 through TransferMoneyCommand against a fresh
 * BankServer. Setup and teardown match the other command tests: set bank.baseUrl, register a token
 * for demo and sign in with it, then undo all of it afterwards. Each test checks the balances the
 * response reports and the balances now held in the server's account map.
 */
package com.banking.core.commands

import app.network.EnvironmentHolder
import bankserver.BankServer
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Transfers between the demo user's accounts against the bank server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TransferCommandsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = BankServer()
    /**
     * The live map of demo's accounts on the server, read after each transfer to see what was
     * actually booked.
     */
    private val accounts = server.state.users.getValue("demo").accounts

    @Before
    fun pointAppAtServer() {
        System.setProperty("bank.baseUrl", server.url)
        EnvironmentHolder.environment = null
        server.state.tokens["test-token"] = "demo"
        AccessTokenHandler.setToken("test-token")
    }

    @After
    fun stopServer() {
        server.close()
        System.clearProperty("bank.baseUrl")
        AccessTokenHandler.clear()
    }

    private fun transfer(amount: Double): Answer<TransferResponseModel> {
        val answer = Answer<TransferResponseModel>()
        // The amount and the source and target account ids are the only fields filled in; the rest
        // are left empty or null.
        val body = TransferMoneyRequestBody(amount, "CHK-1", "", null, null, null, "SAV-1", null, null, null)
        TransferMoneyCommand(context, "true", body, object : TransferMoneyCommand.Listener {
            override fun onTransferResponse(model: TransferResponseModel?) = answer.ok(model)
            override fun onTransferError(response: ErrorResponse) = answer.fail(response)
        }).execute()
        return answer.await()
    }

    @Test
    fun transferMovesTheAmountAndTakesTheFee() {
        val answer = transfer(100.0).value!!.transferResponse
        // Worked example: CHK-1 goes from 1250.00 to 1250.00 − 100 − 0.50 fee = 1149.50, and SAV-1
        // from 5300.10 to 5300.10 + 100 = 5400.10.
        assertEquals(listOf("1149.50", "5400.10", "0.50"), listOf(answer.fromAccountBalance, answer.toAccountBalance, answer.transferFee))
        assertEquals(listOf(BigDecimal("1149.50"), BigDecimal("5400.10")), listOf("CHK-1", "SAV-1").map { accounts.getValue(it).balance })
    }

    @Test
    fun transferOverTheBalanceIsRefused() {
        // 1250.00 is CHK-1's whole balance, yet the transfer is refused as "Insufficient funds";
        // the balance must stay unchanged.
        assertEquals("Insufficient funds", transfer(1250.0).error!!.message)
        assertEquals(BigDecimal("1250.00"), accounts.getValue("CHK-1").balance)
    }
}
