package app.util

import android.util.Patterns

/** Checks a contact's phone number or email address before the app offers it (ContactLookup). */
object InputValidator {
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = phone != null && Patterns.PHONE.matcher(phone).matches()

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
