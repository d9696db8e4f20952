package com.banking.core.commands

/** One answer in ResponseCache, kept until expiryTime (epoch milliseconds). */
internal class CacheEntry(
    val expiryTime: Long,
    val policy: CachePolicy,
    val value: Any,
    val forceCache: Boolean,
)
