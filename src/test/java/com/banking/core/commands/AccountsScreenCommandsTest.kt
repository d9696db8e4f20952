/*
 * Runs the accounts screen's commands against a BankServer, each through an Answer that waits for
 * the command's listener callback on the main looper. Setup points the bank.baseUrl property at
 * the server and registers "test-token" as the demo user's token, so it must finish before any
 * command runs. Teardown closes the server and clears the property and the token, so no test sees
 * another's server. The history test takes the date ranges TransactionHistoryHandler hands out,
 * loads each one with AccountTransactionsCommand and feeds the results back into the handler.
 */
package com.banking.core.commands

import app.network.EnvironmentHolder
import bankserver.BankServer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SegmintZoneResponseModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The accounts screen's commands (promotions, history pages) against the bank server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountsScreenCommandsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and its
     * own server state.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val server = BankServer()

    @Before
    fun pointAppAtServer() {
        // The commands find the server through this property, so it has to be set before any
        // command executes.
        System.setProperty("bank.baseUrl", server.url)
        // Drops any environment held from an earlier test.
        EnvironmentHolder.environment = null
        // The server maps tokens to user names; this entry makes the token set on the next line
        // sign the app in as demo.
        server.state.tokens["test-token"] = "demo"
        AccessTokenHandler.setToken("test-token")
    }

    @After
    fun stopServer() {
        server.close()
        System.clearProperty("bank.baseUrl")
        AccessTokenHandler.clear()
    }

    @Test
    fun zoneOffersAreLimitedToTheMaximum() {
        val answer = Answer<SegmintZoneResponseModel>()
        // The third argument is 1, and the assertion expects exactly one offer title back.
        SegmintZoneCommand(context, "ACCOUNTS_TOP", 1, object : SegmintZoneCommand.Callback {
            override fun onZoneLoaded(response: SegmintZoneResponseModel?) = answer.ok(response)
            override fun onZoneError(errorResponse: ErrorResponse) = answer.fail(errorResponse)
        }).execute()
        // The !! fails the test if the callback delivered a null model or if the command reported
        // an error instead.
        assertEquals(listOf("Save more"), answer.await().value!!.offers.map { it.title })
    }

    /**
     * Only onTransactionsLoaded and onError complete the Answer; the other two callbacks are
     * ignored, so a load that only refreshes history would time out in await.
     */
    private fun loadPage(params: Map<String, String?>): Answer<AccountTransactionsModel> {
        val answer = Answer<AccountTransactionsModel>()
        AccountTransactionsCommand(context, params, object : AccountTransactionsCommand.Listener {
            override fun onTransactionsLoaded(model: AccountTransactionsModel?) = answer.ok(model)
            override fun onError(errorResponse: ErrorResponse) = answer.fail(errorResponse)
            override fun onHistoryRefreshed() {}
            override fun onLoadFinished() {}
        }).execute()
        return answer.await()
    }

    @Test
    fun historyPagesHoldTheTransactionsOfTheirDays() {
        // The account must be set on the handler first, because the pages below come from
        // getAccountHistoryData.
        TransactionHistoryHandler.setAccountHistoryData(Account("CHK-1", "Checking", "1234", "CHECKING"))
        val history = TransactionHistoryHandler.getAccountHistoryData()
        // generateSequence stops at the first null nextSetOfData, so the list ends when the
        // handler has no more ranges; each range's dates get " 12:00:00" appended before they are
        // sent.
        val pages = generateSequence { history.nextSetOfData }.map { page ->
            loadPage(mapOf("accountId" to page.accountId, "dateRangeStart" to page.startDate + " 12:00:00",
                "dateRangeEnd" to page.endDate + " 12:00:00")).value!!
        }.toList()
        // Three ranges are expected, holding 3, 1 and 0 transactions; the empty last page is still
        // loaded and counted.
        assertEquals(listOf(3, 1, 0), pages.map { it.transactions!!.size })
        // Pages go back in the order they were loaded, each converted by
        // getEpoxyTransactionHistoryResponse, after which the handler should report nothing more
        // to load.
        pages.forEach { history.onNextSetOfData(TransactionHistoryHandler.getEpoxyTransactionHistoryResponse(it)) }
        assertFalse(history.areMoreTransactionsAvailable())
        // The filter is matched against descriptions, and only "Electric bill" is expected to
        // remain.
        assertTrue(history.updateFilter("bill"))
        assertEquals(listOf("Electric bill"), history.historyDisplayList.map { it.description })
    }

    @Test
    fun historyOfAnotherUsersAccountIsRefused() {
        // "NOPE" is not one of demo's accounts; the server's 404 must reach onError with its code
        // intact.
        val answer = loadPage(mapOf("accountId" to "NOPE", "dateRangeStart" to "2024-01-01", "dateRangeEnd" to "2024-01-30"))
        assertEquals("404", answer.error!!.codeAsString)
    }
}
