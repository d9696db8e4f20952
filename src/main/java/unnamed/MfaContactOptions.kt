package unnamed

import androidx.compose.ui.unit.dp
import java.io.Serializable

/** How a one-time code reaches a phone number. */
enum class ContactActionType { Text, Call }

/** The ways one contact of the customer's is registered for codes, each under the bank's id. */
class MfaContactOptions(val options: List<Option>) : Serializable {
    class Option(val id: String?, val actionType: ContactActionType?) : Serializable
}

/** Sizes shared by the MFA screens' rows and the password change screen. */
object Dimens {
    val iconSize = 24.dp
    val iconSpacing = 8.dp
    val padding = 16.dp
    val spacing = 8.dp
}
