/*
 * Holds response objects in a process-wide map keyed by string, each stamped with an absolute
 * expiry time. put overwrites any entry under the key, and get returns it only until expiry,
 * removing it on the first late lookup. NO_CACHE and empty keys bypass both operations.
 */
package com.banking.core.commands

import logging.AppLog

internal object ResponseCache {
    private val entries: MutableMap<String, CacheEntry> = LinkedHashMap()
    operator fun get(cachePolicy: CachePolicy, key: String): Any? {
        var result: Any? = null
        if (cachePolicy === CachePolicy.NO_CACHE || key.isEmpty()) {
            AppLog
                .log("Cache is NOT Available as either we have NO_CACHE policy or CashMap key is empty.")
            return null
        }
        val entry = entries[key]
        if (entry != null) {
            // Expired entries are evicted on lookup
            if (System.currentTimeMillis() < entry.expiryTime) {
                result = entry.value
            } else {
                entries.remove(key)
            }
        }
        return result
    }

    fun clear() {
        AppLog.log("Response CacheMap invalidated for all the stored cache!! ")
        entries.clear()
    }

    /**
     * This checks presence only, not expiry, so it can report true for an entry that get would
     * evict.
     */
    fun containsKey(key: String): Boolean {
        return if (key.isEmpty()) false else entries.containsKey(key)
    }

    @JvmStatic
    fun invalidate(key: String) {
        if (!key.isEmpty()) {
            AppLog.log("Invalidating the Cache with key " + key + "!")
            entries.remove(key)
        }
    }

    fun put(cachePolicy: CachePolicy, key: String, obj: Any?, forceCache: Boolean) {
        if (key.isEmpty() || obj == null || cachePolicy === CachePolicy.NO_CACHE || cachePolicy.ms <= 0) {
            return
        }
        AppLog.log("Storing Response To Cache!, %s", key)
        val duration = cachePolicy.ms
        entries[key] = CacheEntry(System.currentTimeMillis() + duration, cachePolicy, obj,forceCache)
    }
}
