package com.banking.core.models.request

/** Asks the bank to send a one-time code to a phone number (by text or call) or to an email address. */
class InitiateOTPRequestBody(val phoneNumbers: PhoneNumberModel? = null, val emails: EmailModel? = null) {
    class PhoneNumberModel(val idList: List<IdModel>)

    class IdModel(val id: String?, val value: String, val deliveryMethod: String, val countryCode: String)

    class EmailModel(val id: String?, val value: String)
}
