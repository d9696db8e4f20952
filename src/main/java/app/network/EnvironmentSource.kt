/*
 * Maps an exact, case-sensitive name to an Environment; any other string, including "prod" or
 * "Stage", yields QAL1.
 */
package app.network

import com.banking.core.net.Environment

interface EnvironmentSource {
    fun toEnvironment(value: String): Environment {
        return when (value) {
            "PROD" -> Environment.PROD
            "QAL1" -> Environment.QAL1
            "QAL2" -> Environment.QAL2
            "STAGE" -> Environment.STAGE
            "HTTPSIM" -> Environment.HTTPSIM
            else -> Environment.QAL1
        }
    }
}
