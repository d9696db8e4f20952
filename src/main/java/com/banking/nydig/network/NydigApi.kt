/*
 * Retrofit declarations of the crypto endpoints, with paths relative to the base URL that
 * NydigServiceDefinition supplies. Each method returns a Call that does nothing until it is
 * executed or enqueued.
 */
package com.banking.nydig.network

import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.registration.CreateCryptoUserResponseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST

/** The bank's crypto (NYDIG) endpoints, answered in JSON read with Moshi. */
interface NydigApi {
    @GET("v1/nydig/registration")
    fun getRegistrationConfigs(): Call<NydigResponseModel>

    /**
     * POST with no body; the answer is read into the same model that getCryptoUser returns.
     */
    @POST("v1/nydig/users")
    fun createCryptoUser(): Call<CreateCryptoUserResponseModel>

    @GET("v1/nydig/users/me")
    fun getCryptoUser(): Call<CreateCryptoUserResponseModel>

    @GET("v1/nydig/trade")
    fun getTradeWidgetConfigs(): Call<NydigResponseModel>

    @GET("v1/nydig/users/me/trade-configs")
    fun getUserTradeConfigs(): Call<NydigResponseModel>

    @GET("v1/nydig/users/me/transactions")
    fun getCryptoTransactions(): Call<CryptoTransactionsResponseModel>
}
