package com.banking.bankinglibrary.network

import app.network.EnvironmentProvider
import app.network.HttpSimInterceptor
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.core.net.Environment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The HTTP side of the legacy requests (NetworkService, LoginService): each is a JSON POST to
 * "legacy/<path>" under the bank server's URL, the system property bank.baseUrl, with the access
 * token as a bearer Authorization. In demo mode (HttpSim: the network override or the HTTPSIM
 * Environment) the HttpSim responses answer instead. The client is built for the mode of the first
 * request; clear() drops it, so the next request gets one for the mode then in force.
 */
object NetworkManager {

    class Answer(val status: Int, val body: String)

    private var client: OkHttpClient? = null
    private var httpSim = false

    /** Sends on the calling thread; an unreachable server throws IOException. */
    fun post(path: String, json: String, demo: Boolean): Answer {
        val (http, base) = synchronized(this) {
            val http = client ?: OkHttpClient.Builder().also {
                httpSim = demo || EnvironmentProvider.environment == Environment.HTTPSIM
                if (httpSim) it.addInterceptor(HttpSimInterceptor())
            }.build().also { client = it }
            http to if (httpSim) "http://httpsim.invalid/" else checkNotNull(
                System.getProperty("bank.baseUrl")) { "bank.baseUrl names no bank server" }
        }
        val request = Request.Builder().url(base + "legacy/" + path)
            .post(json.toRequestBody("application/json".toMediaType()))
        AccessTokenHandler.getToken()?.let { request.header("Authorization", "Bearer $it") }
        http.newCall(request.build()).execute().use { return Answer(it.code, it.body?.string().orEmpty()) }
    }

    @Synchronized
    fun clear() {
        client = null
    }
}
