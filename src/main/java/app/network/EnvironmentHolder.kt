/*
 * Holds the selected Environment process-wide; it is null until assigned.
 */
package app.network

import com.banking.core.net.Environment

object EnvironmentHolder {
    var environment: Environment? = null
}
