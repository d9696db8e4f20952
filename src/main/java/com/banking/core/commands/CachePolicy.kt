package com.banking.core.commands

/** How long ResponseCache keeps a command's answer, in milliseconds. */
enum class CachePolicy(val ms: Long) {
    NO_CACHE(0),
    FIVE_MINUTES(5 * 60 * 1000L),
}
