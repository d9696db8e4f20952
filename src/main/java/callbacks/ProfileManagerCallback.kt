/*
 * Delivers the outcome of unlinking a profile: success with the returned profile model, which may
 * be null, or failure with the error response.
 */
package callbacks

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.toggleprofile.UserProfileResponseModel

/** The answer to unlinking a linked profile (ProfileManager.unlinkProfile). */
interface ProfileManagerCallback {
    interface Listener {
        fun onUnlinkSuccess(unlinkProfileResponseModel: UserProfileResponseModel?)

        fun onUnlinkError(response: ErrorResponse)
    }
}
