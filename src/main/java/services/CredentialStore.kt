package services

import android.content.Context
import com.banking.bankinglibrary.utils.CredentialCipher

/** Keeps a credential on the device, encrypted (CredentialCipher), under a key. */
class CredentialStore(@Suppress("UNUSED_PARAMETER") context: Context) {
    fun save(key: String, value: String) = CredentialCipher.save(key, value)
}
