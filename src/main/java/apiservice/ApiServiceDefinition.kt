package apiservice

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.network.BankApi
import app.network.EnvironmentProvider
import app.network.HttpSimInterceptor
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.core.net.Environment
import com.di.httpsim.Parser
import java.util.concurrent.Executor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds BankApi for the current Environment: Retrofit with Gson over OkHttp, the access token as a
 * bearer Authorization on requests that carry none, answers on the main thread. HTTPSIM answers
 * every request inside the app from the asset httpsim-demo-responses.cfg, so its host is never
 * reached; every other Environment talks to the server that the system property bank.baseUrl
 * names (a URL ending in "/", e.g. the bank server stand-in's).
 */
class ApiServiceDefinition(private val context: Context) {
    private val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
        val token = AccessTokenHandler.getToken()
        val request = chain.request()
        chain.proceed(
            if (token == null || request.header("Authorization") != null) request
            else request.newBuilder().header("Authorization", "Bearer $token").build()
        )
    }).build()

    private val httpSimClient by lazy {
        Parser.getInstance().parse(
            context.assets.open("httpsim-demo-responses.cfg").bufferedReader().use { it.readText() })
        client.newBuilder().addInterceptor(HttpSimInterceptor()).build()
    }

    fun create(): BankApi {
        val httpSim = EnvironmentProvider.environment == Environment.HTTPSIM
        val baseUrl = if (httpSim) "http://httpsim.invalid/" else checkNotNull(
            System.getProperty("bank.baseUrl")) { "bank.baseUrl names no bank server" }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(if (httpSim) httpSimClient else client)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(Executor { Handler(Looper.getMainLooper()).post(it) })
            .build()
            .create(BankApi::class.java)
    }
}
