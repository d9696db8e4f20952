/*
 * Declares the bank's HTTP endpoints as a Retrofit interface: each method returns an unexecuted
 * Call that the caller must execute or enqueue, and the response JSON is turned into the named
 * model type. Several endpoints are reached by more than one method, either with different fixed
 * or default query parameters or with different request bodies, so the method chosen decides what
 * the server receives. Paths that start with "/" resolve against the host root, while paths
 * without it resolve relative to the base URL's own path. Null @Query arguments are left out of
 * the URL entirely.
 */
package app.network

import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.request.BioCatchRequestBody
import com.banking.core.models.request.InitiateOTPRequestBody
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchAuthenticationsRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchInitiationRequestBody
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.BioCatchResponseModel
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.DepositSlipImageResponseModel
import com.banking.core.models.response.GliaConfig
import com.banking.core.models.response.HomePageResponseModel
import com.banking.core.models.response.InitiateOTPResponseModel
import com.banking.core.models.response.MUIBrandingResponseModel
import com.banking.core.models.response.OndotSessionsResponse
import com.banking.core.models.response.RecipientModel
import com.banking.core.models.response.RecipientsResponseModel
import com.banking.core.models.response.SegmintZoneResponseModel
import com.banking.core.models.response.SubscriptionsModel
import com.banking.core.models.response.TransferResponseModel
import com.banking.core.models.response.VerifyOTPResponseModel
import com.banking.core.models.response.VerifyTokenResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import events.FeatureEvent
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BankApi {
    /**
     * The path has no leading slash, so it is appended to the base URL's path rather than to the
     * host root.
     */
    @GET("v1/verifytoken")
    fun verifyToken(): Call<VerifyTokenResponseModel>

    /**
     * Default arguments apply only to Kotlin callers: a call passing just crossUserAccounts and
     * includeAccountsHiddenByUser sends externalAccountsMobileSection=false and external=false,
     * and a null includeAccountsHiddenByUser drops that parameter.
     */
    @GET("/v1/epoxy/accounts")
    fun getInternalAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") showDisplayInExternalSwitch: Boolean = false,
        @Query("external") isExternal: Boolean = false,
        @Query("includeAccountsHiddenByUser") includeAccountsHiddenByUser: Boolean?
    ): Call<AccountsResponseModel>

    /**
     * Same endpoint as getInternalAccounts but with the opposite defaults: omitted arguments send
     * externalAccountsMobileSection=true and internal=false.
     */
    @GET("/v1/epoxy/accounts")
    fun getExternalAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") showDisplayInExternalSwitch: Boolean = true,
        @Query("internal") isInternal: Boolean = false
    ): Call<AccountsResponseModel>

    /**
     * The fixed mfaOperation=INITIATE query stays in the URL, and the body supplies the rest of
     * the OTP request.
     */
    @POST("/v1/authentications?mfaOperation=INITIATE")
    fun initiateOtp(@Body initiateOTPRequestBody: InitiateOTPRequestBody): Call<InitiateOTPResponseModel>

    /**
     * The caller builds the whole Authorization header value per call; fiId replaces {fiId} in the
     * path after URL encoding.
     */
    @POST("/v3/fis/{fiId}/identity/oauth/clientCredentials")
    fun requestOAuthToken(
        @Header("Authorization") authorization: String,
        @Path("fiId") fiId: String
    ): Call<VerifyOTPResponseModel>

    @GET("/nxg-ui/v1/aspects")
    fun getAspects(): Call<AspectsResponseModel>

    @GET("/nxg-ui/v1/brandings")
    fun getBranding(): Call<MUIBrandingResponseModel>

    /**
     * All three values are required and go out as query parameters on the same configurations
     * endpoint that getGliaConfig reaches with fixed values.
     */
    @GET("/v1/epoxy/configurations")
    fun getHomePageConfiguration(
        @Query("channel") channel: String,
        @Query("filter") filter: String,
        @Query("pageType") pageType: String
    ): Call<HomePageResponseModel>

    /**
     * Every query value is fixed in the annotation, so this call takes no arguments.
     */
    @GET("/v1/epoxy/configurations?channel=MOBILE&filter=FEATURE&featureAppCode=GLIA")
    fun getGliaConfig(): Call<GliaConfig>

    /**
     * Shares the fee endpoint with getTransferFee, but sends redirect and action instead of
     * allowAccountsCall and a different body type.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun submitBioCatchFee(
        @Query("redirect") redirect: String,
        @Query("action") action: String,
        @Body bioCatchRequestBody: BioCatchRequestBody
    ): Call<BioCatchResponseModel>

    @GET("v1/epoxy/user-account-preferences-config")
    fun getAccountPreferencesConfig(): Call<AccountPreferencesConfigurationResponseModel>

    /**
     * The second argument's value is sent under the "internal" query name.
     */
    @GET("v1/epoxy/user-account-preferences")
    fun getAccountPreferences(
        @Query("external") isExternal: Boolean,
        @Query("internal") includeAccountsHiddenByUser: Boolean
    ): Call<AccountPreferencesResponseModel>

    /**
     * This method and the next three PUT to one endpoint and differ only in body type, so the
     * body's fields alone tell the server which preference to change.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountVisibility(
        @Body accountPreferenceUpdateVisibilityRequestBody: AccountPreferenceUpdateVisibilityRequestBody
    ): Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountNickname(
        @Body accountPreferencesUpdateNicknameRequestBody: AccountPreferenceUpdateNicknameRequestBody
    ): Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountFavorites(
        @Body accountPreferencesUpdateFavoritesRequestBody: AccountPreferencesUpdateFavoritesRequestBody
    ): Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateAccountSortOrder(
        @Body accountPreferenceUpdateSortOrderRequestBody: AccountPreferenceUpdateSortOrderRequestBody
    ): Call<EmptyResponseModel>

    @GET("v1/epoxy/recipients")
    fun getRecipients(): Call<RecipientsResponseModel>

    @GET("v1/epoxy/recipient")
    fun getRecipient(@Query("recipientId") recipientId: String): Call<RecipientModel>

    /**
     * actionId and allowAccountsCall travel in the query string while the transfer details go in
     * the JSON body.
     */
    @POST("/v1/epoxy/transfers")
    fun transferMoney(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Query("actionId") actionId: String,
        @Body transferMoneyRequestBody: TransferMoneyRequestBody
    ): Call<TransferResponseModel>

    /**
     * All four identifying values are sent as query parameters because this DELETE carries no
     * body.
     */
    @DELETE("v1/epoxy/recipient")
    fun deleteRecipient(
        @Query("recipientId") recipientId: String,
        @Query("recipientAccountNumber") recipientAccountNumber: String,
        @Query("recipientNickname") recipientNickname: String,
        @Query("recipientLastname") recipientLastname: String
    ): Call<DeleteSingleRecipientResponseModel>

    /**
     * Takes the same body type as transferMoney, so one request object can be priced here and then
     * submitted there.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun getTransferFee(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body transferMoneyRequestBody: TransferMoneyRequestBody
    ): Call<TransferResponseModel>

    /**
     * The fixed type=nonce query selects the nonce flow on the v1 authentications path.
     */
    @POST("v1/authentications?type=nonce")
    fun createAuthenticationNonce(
        @Body userProfileSwitchAuthenticationsRequestBody: UserProfileSwitchAuthenticationsRequestBody
    ): Call<UserProfileSwitchAuthenticationsResponseModel>

    /**
     * Uses the v2 authentications path with type=profile-switch, unlike createAuthenticationNonce.
     */
    @POST("v2/authentications?type=profile-switch")
    fun initiateProfileSwitch(
        @Body userProfileSwitchInitiationRequestBody: UserProfileSwitchInitiationRequestBody
    ): Call<UserProfileSwitchInitiationResponseModel>

    /**
     * Retrofit appends profileAction after the fixed query, giving
     * "...?forceUpdate=retailProductUserGuid&profileAction=<value>"; both path segments are filled
     * from the arguments.
     */
    @PUT("v1/fis/{fiId}/businessCustomers/{businessCustomerId}?forceUpdate=retailProductUserGuid")
    fun updateUserProfile(
        @Path("businessCustomerId") businessCustomerId: String,
        @Path("fiId") fiId: String,
        @Query("profileAction") profileAction: String,
        @Body userProfileRequestBody: UserProfileRequestBody
    ): Call<UserProfileResponseModel>

    /**
     * A null maxOffersCount omits the parameter, leaving only redirect and zoneId.
     */
    @GET("v1/epoxy/recipients")
    fun getSegminZone(
        @Query("redirect") redirect: String,
        @Query("zoneId") zoneId: String,
        @Query("maxOffersCount") maxOffersCount: Int?
    ): Call<SegmintZoneResponseModel>

    /**
     * The date range bounds are plain strings, so their format is whatever the caller passes.
     */
    @GET("v1/epoxy/history/transactions")
    fun getAccountTransactions(
        @Query("accountId") accountId: String,
        @Query("locationId") locationId: String,
        @Query("dateRangeStart") dateRangeStart: String,
        @Query("dateRangeEnd") dateRangeEnd: String,
    ): Call<AccountTransactionsModel>

    /**
     * Every parameter is nullable, and each null one is omitted, so callers may send any subset of
     * identifiers.
     */
    @GET("v1/epoxy/check/image")
    fun getCheckImage(
        @Query("checkImageIdentifier") checkImageIdentifier: String?,
        @Query("dateTransaction") dateTransaction: String?,
        @Query("checkNumber") checkNumber: String?,
        @Query("accountId") accountId: String?,
        @Query("allowAccountsCall") allowAccountsCall: String?,
        @Query("fiId") fiId: String?,
        @Query("locationId") locationId: String?
    ): Call<CheckImageResponseModel>

    @GET("v1/epoxy/deposit/image")
    fun getDepositSlipImage(
        @Query("depositSlipIdentifier") depositSlipIdentifier: String?,
        @Query("dateTransaction") dateTransaction: String?,
        @Query("accountId") accountId: String?,
        @Query("allowAccountsCall") allowAccountsCall: String?,
        @Query("fiId") fiId: String?,
        @Query("locationId") locationId: String?
    ): Call<DepositSlipImageResponseModel>

    /**
     * Creating and updating a scheduled transfer share the path and body type and differ only in
     * HTTP method.
     */
    @POST("/v1/epoxy/transfers/scheduledTransfers")
    fun createScheduledTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body scheduleTransferRequestBody: ScheduleTransferRequestBody
    ): Call<SubscriptionsModel>

    @PUT("/v1/epoxy/transfers/scheduledTransfers")
    fun updateScheduledTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body scheduleTransferRequestBody: ScheduleTransferRequestBody
    ): Call<SubscriptionsModel>

    @DELETE("v1/epoxy/transfers/scheduledTransfers")
    fun deleteScheduledTransfer(
        @Query("subscriptionId") subscriptionIdQuery: String
    ): Call<FeatureEvent>

    /**
     * Fetches one page at a time; pageId picks which page of scheduled transfers is returned.
     */
    @GET("v1/epoxy/transfers/scheduledTransfers")
    fun getScheduledTransfersPage(
        @Query("pageId") pageId: String
    ): Call<SubscriptionsModel>

    @GET("/v1/epoxy/ondot/sessions")
    fun getOndotSessions(): Call<OndotSessionsResponse>

    /**
     * The Cache-Control: no-cache header makes HTTP caches revalidate instead of serving a stored
     * copy, which is what separates this from getInternalAccounts with identical parameters.
     */
    @GET("/v1/epoxy/accounts")
    @Headers("Cache-Control: no-cache")
    fun getUpdatedInternalAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") showDisplayInExternalSwitch: Boolean = false,
        @Query("external") isExternal: Boolean = false,
        @Query("includeAccountsHiddenByUser") includeAccountsHiddenByUser: Boolean?
    ): Call<AccountsResponseModel>
}
