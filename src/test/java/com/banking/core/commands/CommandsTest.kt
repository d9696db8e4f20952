/*
 * Checks one command per test against a fresh BankServer, using its state both to arrange data and
 * to verify what a command changed on the server. Setup points bank.baseUrl at the server, clears
 * the shared ResponseCache and signs the app in as demo through a registered token. Each test
 * wires the command's listener into an Answer, executes it and awaits it. Then it checks the
 * delivered model and, for writes, the demo user object itself. The last test switches the
 * property to a second server mid-test, which shows that commands read the setting each time they
 * run.
 */
package com.banking.core.commands

import app.network.EnvironmentHolder
import bankserver.BankServer
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.DepositSlipImageResponseModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig
import com.banking.core.models.response.SubscriptionsModel
import com.banking.core.models.response.VerifyOTPResponseModel
import com.banking.core.models.response.VerifyTokenResponseModel
import events.FeatureEvent
import java.math.BigDecimal
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each command against the bank server stand-in, which the setting bank.baseUrl points at. */
@RunWith(RobolectricTestRunner::class)
class CommandsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = BankServer()
    /**
     * This is the server's live user object, so changes the server makes show up here, and changes
     * made here are seen by the server.
     */
    private val demo = server.state.users.getValue("demo")

    @Before
    fun pointAppAtServer() {
        System.setProperty("bank.baseUrl", server.url)
        EnvironmentHolder.environment = null
        // ResponseCache outlives a test instance; without this, accounts cached by an earlier test
        // could answer the caching test.
        ResponseCache.clear()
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
    fun clientCredentialsGiveTheUserAToken() {
        // HTTP Basic credentials: "Basic " followed by the Base64 encoding of "user:password".
        val basic = "Basic " + Base64.getEncoder().encodeToString("demo:demo-pass".toByteArray())
        val answer = Answer<VerifyOTPResponseModel>()
        VerifyOtpCommand(context, object : VerifyOtpCommand.VerifyOtpListener {
            override fun onVerifyOtpSuccess(model: VerifyOTPResponseModel?) = answer.ok(model)
            override fun onVerifyOtpFailure(errorResponse: ErrorResponse?) = answer.fail(errorResponse)
        }, basic, "DI0001").execute()
        // The issued token must be one the server has registered for demo.
        assertEquals("demo", server.state.tokens[answer.await().value!!.accessToken])
    }

    /**
     * Uses whatever token AccessTokenHandler holds when it runs, which lets the refusal test swap
     * in an unknown one first.
     */
    private fun verifyToken(): Answer<VerifyTokenResponseModel> {
        val answer = Answer<VerifyTokenResponseModel>()
        AccessTokenCommand(context, object : AccessTokenCommand.AccessTokenListener {
            override fun onAccessTokenSuccess(model: VerifyTokenResponseModel?) = answer.ok(model)
            override fun onAccessTokenFailure(errorResponse: ErrorResponse?) = answer.fail(errorResponse)
        }).execute()
        return answer.await()
    }

    @Test
    fun issuedTokenIsVerified() {
        assertNotNull(verifyToken().value)
    }

    @Test
    fun unknownTokenIsRefusedWithTheServersError() {
        // "forged" has no entry in the server's token map.
        AccessTokenHandler.setToken("forged")
        val error = verifyToken().error!!
        // The server's status code and message must reach the listener unchanged.
        assertEquals("401", error.codeAsString)
        assertEquals("Unknown token", error.message)
    }

    /**
     * Only forceCache and includeClosed vary between callers; the other arguments stay fixed, and
     * a failed command fails the test at the !!.
     */
    private fun accounts(forceCache: Boolean, includeClosed: Boolean): AccountsResponseModel {
        val answer = Answer<AccountsResponseModel>()
        AccountsCommand(context, "true", forceCache, false, true, object : AccountsCommand.AccountsListener {
            override fun onAccountsSuccess(accountsResponseModel: AccountsResponseModel?) = answer.ok(accountsResponseModel)
            override fun onAccountsFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
        }, includeClosed).execute()
        return answer.await().value!!
    }

    @Test
    fun accountsComeAsFavouritesAndOthersWithHiddenOnesOnRequest() {
        val model = accounts(forceCache = false, includeClosed = true)
        // Demo's accounts come back split into favourites (CHK-1) and others, with OLD-1 among the
        // others only because closed accounts were asked for.
        assertEquals(listOf("CHK-1"), model.favorites.map { it.id })
        assertEquals(listOf("SAV-1", "OLD-1"), model.otherAccounts.map { it.id })
        // Balances arrive as strings with two decimals.
        assertEquals("5300.10", model.otherAccounts[0].balance)
    }

    @Test
    fun cachedAccountsServeUntilInvalidated() {
        // The first call fills the cache.
        accounts(forceCache = true, includeClosed = false)
        // The favourite is added directly on the server, so only a new fetch can see it.
        demo.favorites += "SAV-1"
        assertEquals(listOf("CHK-1"), accounts(forceCache = true, includeClosed = false).favorites.map { it.id })
        // Entries are keyed by the command's class name; after this the next call has to fetch
        // again and sees SAV-1.
        ResponseCache.invalidate(AccountsCommand::class.java.name)
        assertEquals(listOf("CHK-1", "SAV-1"), accounts(forceCache = true, includeClosed = false).favorites.map { it.id })
    }

    @Test
    fun aspectsArrive() {
        val answer = Answer<AspectsResponseModel>()
        AspectsCommand(context, object : AspectsCommand.AspectsListener {
            override fun onAspectsSuccess(accountsResponseModel: AspectsResponseModel?) = answer.ok(accountsResponseModel)
            override fun onAspectsFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
        }).execute()
        assertNotNull(answer.await().value)
    }

    @Test
    fun checkImageIsFoundByItsIdentifierAccountAndNumber() {
        // The lookup key is the image identifier, the check number and the account together.
        val query = mapOf("checkImageIdentifier" to "IMG-101", "checkNumber" to "101", "accountId" to "CHK-1")
        val answer = Answer<CheckImageResponseModel>()
        CheckImageCommand(context, query, object : CheckImageCommand.CheckImageListener {
            override fun onCheckImageSuccess(model: CheckImageResponseModel?) = answer.ok(model)
            override fun onCheckImageFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
        }).execute()
        assertNotNull(answer.await().value)
    }

    @Test
    fun depositSlipIsFoundByItsIdentifierAndAccount() {
        val query = mapOf("depositSlipIdentifier" to "DS-1", "accountId" to "CHK-1")
        val answer = Answer<DepositSlipImageResponseModel>()
        DepositSlipImageCommand(context, query, object : DepositSlipImageCommand.DepositSlipImageListener {
            override fun onDepositSlipImageSuccess(model: DepositSlipImageResponseModel?) = answer.ok(model)
            override fun onDepositSlipImageFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
        }).execute()
        assertNotNull(answer.await().value)
    }

    @Test
    fun gliaConfigArrives() {
        val answer = Answer<GliaConfig>()
        GliaConfigCommand(context, object : GliaConfigCommand.GliaConfigListener {
            override fun onGliaConfigSuccess(config: GliaConfig?) = answer.ok(config)
            override fun onGliaConfigFailure(errorResponse: ErrorResponse?) = answer.fail(errorResponse)
        }).execute()
        assertNotNull(answer.await().value)
    }

    @Test
    fun favouriteStaysSet() {
        val answer = Answer<Unit>()
        UpdateFavoritesCommand(context, AccountPreferencesUpdateFavoritesRequestBody("SAV-1", true),
            object : UpdateFavoritesCommand.UpdateFavoritesListener {
                override fun onFavoritesUpdated() = answer.ok(Unit)
                override fun onFavoritesUpdateFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
            }).execute()
        assertNull(answer.await().error)
        // Comparing sets ignores order; CHK-1 was already a favourite and SAV-1 is added by the
        // body above.
        assertEquals(setOf("CHK-1", "SAV-1"), demo.favorites)
    }

    @Test
    fun deletedRecipientIsGone() {
        val answer = Answer<DeleteSingleRecipientResponseModel>()
        DeleteSingleRecipientCommand(context, mapOf("recipientId" to "R-1"),
            object : DeleteSingleRecipientCommand.DeleteSingleRecipientListener {
                override fun onDeleteRecipientSuccess(model: DeleteSingleRecipientResponseModel?) = answer.ok(model)
                override fun onDeleteRecipientFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
            }).execute()
        assertNull(answer.await().error)
        // An empty list afterwards means R-1 was demo's only recipient and the server removed it.
        assertTrue(demo.recipients.isEmpty())
    }

    @Test
    fun scheduledTransferTakesTheNewAmount() {
        // Rewrites the existing transfer S-1 to 40.00; the model and the server are both checked.
        val body = ScheduleTransferRequestBody("S-1", "CHK-1", "SAV-1", "40.00", "MONTHLY")
        val answer = Answer<SubscriptionsModel>()
        PutScheduledTransfersCommand(context, body, object : PutScheduledTransfersCommand.PutScheduledTransfersListener {
            override fun onScheduledTransfersSuccess(model: SubscriptionsModel?) = answer.ok(model)
            override fun onScheduledTransfersFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
        }).execute()
        assertEquals("40.00", answer.await().value!!.subscriptions!!.single().amount)
        // BigDecimal equality includes the scale, so the server must keep the amount as 40.00,
        // with two decimals.
        assertEquals(BigDecimal("40.00"), demo.scheduledTransfers.getValue("S-1").amount)
    }

    private fun deleteScheduledTransfer(): Answer<FeatureEvent> {
        val answer = Answer<FeatureEvent>()
        DeleteScheduledTransfersCommand(context, true, "S-1",
            object : DeleteScheduledTransfersCommand.DeleteScheduledTransfersListener {
                override fun onDeleteScheduledSuccess(model: FeatureEvent?) = answer.ok(model)
                override fun onDeleteScheduledFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
            }).execute()
        return answer.await()
    }

    @Test
    fun deletedScheduledTransferIsGone() {
        assertNull(deleteScheduledTransfer().error)
        assertTrue(demo.scheduledTransfers.isEmpty())
    }

    @Test
    fun commandsTalkToTheServerTheSettingNames() {
        // use closes the second server at the end of the block; only the token is registered on
        // it, and the After method still closes the first one.
        BankServer().use { other ->
            other.state.tokens["test-token"] = "demo"
            // Repointing after setup means the command below must read the property when it runs.
            System.setProperty("bank.baseUrl", other.url)
            assertNull(deleteScheduledTransfer().error)
            assertTrue(other.state.users.getValue("demo").scheduledTransfers.isEmpty())
            // The first server's demo still has S-1, so the delete went only to the second server.
            assertEquals(setOf("S-1"), demo.scheduledTransfers.keys)
        }
    }
}
