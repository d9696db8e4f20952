package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One BankApi request: onExecute sends it with this command as its callback, and the answer comes
 * back through onSuccess, or through onFailure with the server's error (or the HTTP status when the
 * error body says nothing). execute(true) answers from ResponseCache while an answer stored under
 * cacheKey is fresh for cachePolicy, and sends the request otherwise.
 */
abstract class BaseNetworkCommand<T>(
    commandListener: CommandListeners.CommandListener,
    context: Context,
) : Callback<T> {
    internal val cacheManager = ResponseCache

    protected val cacheKey: String
        get() = javaClass.name

    protected open val cachePolicy: CachePolicy
        get() = CachePolicy.NO_CACHE

    protected abstract fun onExecute()

    protected abstract fun onSuccess(model: T?)

    protected abstract fun onFailure(errorResponse: ErrorResponse)

    open fun execute() {
        execute(false)
    }

    open fun execute(useCache: Boolean) {
        if (useCache) {
            @Suppress("UNCHECKED_CAST")
            val cached = cacheManager[cachePolicy, cacheKey] as T?
            if (cached != null) {
                onSuccess(cached)
                return
            }
        }
        onExecute()
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccess(response.body())
        } else {
            val error = runCatching {
                gson.fromJson(response.errorBody()?.string(), ErrorResponse::class.java)
            }.getOrNull()
            onFailure(error?.takeIf { it.message != null }
                ?: ErrorResponse(response.message(), response.code().toString()))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure(ErrorResponse(t.message))
    }

    private companion object {
        val gson = Gson()
    }
}
