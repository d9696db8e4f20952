/*
 * Delivers the outcome of starting a profile switch: success carries the initiation model,
 * possibly null, and failure carries a non-null error response.
 */
package callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileSwitchInitiationResponseModel

/** The answer to starting a profile switch (ProfileManager.switchProfile). */
interface ProfileSwitchCallbackA {
    interface Listener {
        fun onSwitchInitiationSuccess(userProfileResponse: UserProfileSwitchInitiationResponseModel?)

        fun onSwitchInitiationError(errorResponse: ErrorResponse)
    }
}
