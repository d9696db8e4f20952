/*
 * Sends the profile switch and unlink requests through a BankApi created on each use, and turns
 * every Retrofit reply into a success or failure callback on the listener given. A switch runs in
 * order: switchProfile stores the target device id and starts the switch, then
 * authenticateTargetProfile requests a nonce for that stored id. The stored id is the object's
 * only state; clear or removeProfile resets it.
 */
package com.banking.bankinglibrary.appprofiles

import apiservice.ApiServiceDefinition
import app.network.BankApi
import app.session.SessionManager
import callbacks.ProfileManagerCallback
import callbacks.ProfileSwitchCallbackA
import callbacks.ProfileSwitchCallbackB
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserProfileConfiguration
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchAuthenticationsRequestBody
import com.banking.core.models.request.settings.toggleprofile.UserProfileSwitchInitiationRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel
import locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The user's linked profiles on the bank: switching to the linked one and unlinking it. */
object ProfileManager {
    /** The device id of the switch in progress. */
    private var targetDeviceId: String? = null

    /**
     * Each read asks the ServiceLocator for a new BankApi.
     */
    private val api: BankApi
        get() = ServiceLocator.locate(Utils.getAppContext(), ApiServiceDefinition::class.java).create()

    fun clear() {
        targetDeviceId = null
    }

    fun switchProfile(deviceId: String, profile: UserProfileConfiguration.LinkedUserProfile, loginId: String,
                      listener: ProfileSwitchCallbackA.Listener) {
        // Stored before the request, so the next step can use it even if the request fails.
        targetDeviceId = deviceId
        api.initiateProfileSwitch(UserProfileSwitchInitiationRequestBody(profile.id, loginId))
            .send(listener::onSwitchInitiationSuccess, listener::onSwitchInitiationError)
    }

    fun authenticateTargetProfile(deviceId: String, userName: String, initiation: UserProfileSwitchInitiationResponseModel,
                                  listener: ProfileSwitchCallbackB.Listener) {
        // Prefers the id from switchProfile and uses the argument only when none is stored.
        api.createAuthenticationNonce(UserProfileSwitchAuthenticationsRequestBody(targetDeviceId ?: deviceId, userName))
            .send(listener::onSwitchAuthenticationSuccess, listener::onSwitchAuthenticationError)
    }

    fun unlinkProfile(profile: UserProfileRequestBody.LinkedUserProfile, listener: ProfileManagerCallback.Listener) {
        // With no selected account, an empty account id is sent.
        api.updateUserProfile(SessionManager.getInstance().selectedAccountId.orEmpty(), Utils.getStringResource(R.string.fiid), "UNLINK",
            UserProfileRequestBody(UserProfileRequestBody.LinkedUserProfiles(listOf(profile)))).send(listener::onUnlinkSuccess, listener::onUnlinkError)
    }

    /** After an unlink the configuration shows no linked profile. */
    fun removeProfile(deviceId: String, configuration: UserProfileConfiguration) {
        // Forgets the stored id only when it is the device being unlinked.
        if (deviceId == targetDeviceId) clear()
        configuration.unlink()
    }

    fun extractToken(model: UserProfileSwitchAuthenticationsResponseModel): String? = model.token

    /**
     * Success is any 2xx reply, whose body may be null. Any other status becomes an ErrorResponse
     * with the message and the code as text, so a 404 gives "404".
     */
    private fun <T> Call<T>.send(success: (T?) -> Unit, failure: (ErrorResponse) -> Unit) = enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) =
            if (response.isSuccessful) success(response.body()) else failure(ErrorResponse(response.message(), response.code().toString()))

        // A transport failure carries only the Throwable's message.
        override fun onFailure(call: Call<T>, t: Throwable) = failure(ErrorResponse(t.message))
    })
}
