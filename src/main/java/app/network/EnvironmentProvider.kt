/*
 * Resolves the active Environment from EnvironmentHolder, filling it with QAL1 on the first read
 * when nothing was set. setEnvironmentValue converts a name through the inherited toEnvironment
 * and stores the result, so later reads of environment return it.
 */
package app.network

import com.banking.core.net.Environment
import logging.AppLog

object EnvironmentProvider : EnvironmentSource {

    /**
     * Logs the holder's value on every read; the non-null assertion holds because the branch above
     * assigns it first.
     */
    val environment: Environment
        get() {
            AppLog.tree.log("Environment!!! --- %s", EnvironmentHolder.environment)
            if (EnvironmentHolder.environment == null) {
                try {
                    EnvironmentHolder.environment = toEnvironment("QAL1")
                } catch (e: IllegalArgumentException) {
                    AppLog.tree.log("Environment NOT FOUND!!!")
                    EnvironmentHolder.environment = Environment.QAL1
                }

            }
            return EnvironmentHolder.environment!!
        }

    /**
     * An unrecognized name such as "prod" already maps to QAL1 inside toEnvironment, so the stored
     * value is never null after this call.
     */
    fun setEnvironmentValue(environmentValue: String) {
        try {
            EnvironmentHolder.environment = toEnvironment(environmentValue)
        } catch (e: IllegalArgumentException) {
            EnvironmentHolder.environment = Environment.QAL1
        }

        AppLog.tree.log("Set Environment Value --- %s", environmentValue)
        AppLog.tree.log("Set Environment --- %s", EnvironmentHolder.environment)
    }
}
