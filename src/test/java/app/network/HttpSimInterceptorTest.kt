/*
 * Robolectric tests that run real commands with the environment set to HTTPSIM, so answers come
 * from a bundled asset file instead of the network. Each command reports to a listener that
 * completes an Answer, and await waits for it and gives either a value or an error. The
 * environment is reset to null after each test, so other tests see the default.
 */
package app.network

import com.banking.core.commands.AccountsCommand
import com.banking.core.commands.Answer
import com.banking.core.commands.GliaConfigCommand
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig
import com.banking.core.net.Environment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** HTTPSIM: commands are answered from the asset httpsim-demo-responses.cfg, with no server. */
@RunWith(RobolectricTestRunner::class)
class HttpSimInterceptorTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun demoMode() {
        EnvironmentHolder.environment = Environment.HTTPSIM
    }

    @After
    fun leaveDemoMode() {
        EnvironmentHolder.environment = null
    }

    @Test
    fun accountsComeFromTheAsset() {
        val answer = Answer<AccountsResponseModel>()
        AccountsCommand(context, "true", false, true, true, object : AccountsCommand.AccountsListener {
            override fun onAccountsSuccess(accountsResponseModel: AccountsResponseModel?) = answer.ok(accountsResponseModel)
            override fun onAccountsFailure(errorResponse: ErrorResponse) = answer.fail(errorResponse)
        }, false).execute()
        // The !! makes the test fail at once if the command answered with an error instead of a
        // model.
        val model = answer.await().value!!
        assertEquals(listOf("CHK-1"), model.favorites.map { it.id })
        assertEquals(listOf("SAV-1"), model.otherAccounts.map { it.id })
    }

    @Test
    fun entryWithoutBodyAnswers500() {
        val answer = Answer<GliaConfig>()
        GliaConfigCommand(context, object : GliaConfigCommand.GliaConfigListener {
            override fun onGliaConfigSuccess(config: GliaConfig?) = answer.ok(config)
            override fun onGliaConfigFailure(errorResponse: ErrorResponse?) = answer.fail(errorResponse)
        }).execute()
        // An asset entry with no body becomes a failure with code 500, delivered through the
        // failure callback instead of as a null success.
        assertEquals("500", answer.await().error!!.codeAsString)
    }
}
