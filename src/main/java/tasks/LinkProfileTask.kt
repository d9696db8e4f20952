/*
 * Sends a LINK request through the located API service asynchronously and reports back through
 * Listener. A successful response's body, possibly null, goes to onLinkedProfilesReceived; an HTTP
 * error or network failure goes to onLinkingError. handleLinkingMessage is not called here.
 */
package tasks

import android.content.Context
import android.os.Message
import apiservice.ApiServiceDefinition
import com.banking.core.models.request.settings.toggleprofile.UserProfileRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel
import com.google.gson.Gson
import locator.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Links the profiles in [body] to the business customer [businessCustomerId] of FI [fiId]
 * (BankApi.updateUserProfile, profileAction LINK) and tells [listener] the profiles the bank now
 * links, or why it refused.
 */
class LinkProfileTask(
    private val context: Context,
    private val businessCustomerId: String?,
    private val fiId: String?,
    private val body: UserProfileRequestBody,
    private val listener: Listener,
) {
    interface Listener {
        fun onLinkingError(response: ErrorResponse)
        fun onLinkedProfilesReceived(linkProfileResponse: UserProfileResponseModel?)
        fun handleLinkingMessage(message: Message?)
    }

    fun execute() {
        // Null customer and FI ids are sent as empty strings.
        ServiceLocator.locate(context, ApiServiceDefinition::class.java).create()
            .updateUserProfile(businessCustomerId.orEmpty(), fiId.orEmpty(), "LINK", body)
            .enqueue(object : Callback<UserProfileResponseModel> {
                override fun onResponse(call: Call<UserProfileResponseModel>, response: Response<UserProfileResponseModel>) {
                    if (response.isSuccessful) {
                        listener.onLinkedProfilesReceived(response.body())
                    } else {
                        // The error body is parsed as the bank's ErrorResponse JSON. If reading or
                        // parsing throws, or yields null (an empty body), the HTTP message and
                        // status code, e.g. "404", are used instead.
                        listener.onLinkingError(runCatching {
                            Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java)
                        }.getOrNull() ?: ErrorResponse(response.message(), response.code().toString()))
                    }
                }

                override fun onFailure(call: Call<UserProfileResponseModel>, t: Throwable) {
                    // Only the throwable's message is kept; it may be null.
                    listener.onLinkingError(ErrorResponse(t.message))
                }
            })
    }
}
