package callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchAuthenticationsResponseModel

/** The answer to authenticating the target profile of a switch (ProfileManager.authenticateTargetProfile). */
interface ProfileSwitchCallbackB {
    interface Listener {
        fun onSwitchAuthenticationSuccess(userProfileAuthenticationResponse: UserProfileSwitchAuthenticationsResponseModel?)

        fun onSwitchAuthenticationError(errorResponse: ErrorResponse)
    }
}
