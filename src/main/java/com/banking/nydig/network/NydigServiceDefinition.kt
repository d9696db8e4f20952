package com.banking.nydig.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.core.models.response.ErrorResponse
import com.squareup.moshi.Moshi
import java.util.concurrent.Executor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds NydigApi as ApiServiceDefinition builds BankApi: the server the system property
 * bank.baseUrl names, the access token as a bearer Authorization, answers on the main thread; the
 * JSON read with Moshi (the models' JsonAdapters).
 */
class NydigServiceDefinition(@Suppress("UNUSED_PARAMETER") context: Context) {
    private val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        val token = AccessTokenHandler.getToken()
        chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }).build()

    fun create(): NydigApi = Retrofit.Builder()
        .baseUrl(checkNotNull(System.getProperty("bank.baseUrl")) { "bank.baseUrl names no bank server" })
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .callbackExecutor(Executor { Handler(Looper.getMainLooper()).post(it) })
        .build()
        .create(NydigApi::class.java)

    companion object {
        /** Sends [call]; a 2xx answer goes to [success], any other (its status and message) or no answer to [failure]. */
        fun <T> send(call: Call<T>, success: (T) -> Unit, failure: (Int, ErrorResponse) -> Unit) {
            call.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    if (response.isSuccessful && body != null) return success(body)
                    val message = runCatching { Regex("\"message\"\\s*:\\s*\"([^\"]*)\"").find(response.errorBody()?.string().orEmpty())?.groupValues?.get(1) }.getOrNull()
                    failure(response.code(), ErrorResponse(message, response.code().toString()))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    failure(0, ErrorResponse(t.message))
                }
            })
        }
    }
}
