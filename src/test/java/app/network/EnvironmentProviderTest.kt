/*
 * Checks how EnvironmentProvider chooses an environment. With the holder cleared before each test,
 * it defaults to QAL1. An exact enum name selects that value, and an unknown or lowercase name
 * falls back to QAL1.
 */
package app.network

import com.banking.core.net.Environment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class EnvironmentProviderTest {
    @Before
    fun unset() {
        EnvironmentHolder.environment = null
    }

    @Test
    fun unsetEnvironmentIsQal1() {
        assertEquals(Environment.QAL1, EnvironmentProvider.environment)
    }

    @Test
    fun namedEnvironmentIsChosen() {
        EnvironmentProvider.setEnvironmentValue("PROD")
        assertEquals(Environment.PROD, EnvironmentProvider.environment)
    }

    @Test
    fun unknownOrLowercaseNameFallsBackToQal1() {
        EnvironmentProvider.setEnvironmentValue("STAGE")
        EnvironmentProvider.setEnvironmentValue("prod")
        assertEquals(Environment.QAL1, EnvironmentProvider.environment)
    }
}
