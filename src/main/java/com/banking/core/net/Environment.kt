package com.banking.core.net

/** The bank's server environments that EnvironmentSource maps names to. */
enum class Environment {
    PROD, QAL1, QAL2, STAGE, HTTPSIM
}
