/*
 * Converts CreateCryptoUserResponseModel to and from JSON, and every one of its nine fields is
 * required. fromJson is strict in two stages. Inside the loop, a key whose value is JSON null
 * throws at once. After the closing brace, any key that never appeared throws a missing-property
 * error. toJson writes all nine keys in the options order, mapping two properties whose Kotlin
 * names differ in case from their JSON keys.
 */
package com.banking.nydig.network.models.response.registration

import com.banking.nydig.network.models.response.Account
import com.banking.nydig.network.models.response.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateCryptoUserResponseModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateCryptoUserResponseModel>() {
    /**
     * The when indices 0 to 8 in fromJson follow this order. The keys institutionUserId and
     * institutionId differ in case from the model properties institutionUserID and institutionID.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "institutionUserId",
        "institutionId",
        "legalName",
        "preferredName",
        "address",
        "accounts",
        "email",
        "phone"
    )
    /**
     * One String adapter serves all seven text fields. Although the field is typed non-null, its
     * fromJson can still return null for a JSON null, which the ?: checks below catch.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val addressAdapter: JsonAdapter<Address?> =
        moshi.adapter<Address>(Address::class.java, emptySet(), "address")
    /**
     * The list type is built with Types.newParameterizedType so the Account element type is still
     * known to Moshi at runtime.
     */
    private val listOfAccountAdapter: JsonAdapter<List<Account>?> =
        moshi.adapter<List<Account>>(Types.newParameterizedType(List::class.java, Account::class.java),
        emptySet(), "accounts")

    override fun fromJson(reader: JsonReader): CreateCryptoUserResponseModel {
        reader.beginObject()
        // These locals are nullable only as a "not seen yet" marker; any still null after the loop
        // belongs to a key that never appeared.
        var id: String? = null
        var institutionUserId: String? = null
        var institutionId: String? = null
        var legalName: String? = null
        var preferredName: String? = null
        var address: Address? = null
        var accounts: List<Account>? = null
        var email: String? = null
        var phone: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Util.unexpectedNull builds an exception naming the property, the JSON key and
                // the reader path, thrown when a key is present but its value is null. For
                // example, {"id":null,...} fails here before later keys are read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> institutionUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionUserID",
                    "institutionUserId", reader)
                2 -> institutionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionID",
                    "institutionId", reader)
                3 -> legalName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legalName",
                    "legalName", reader)
                4 -> preferredName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferredName",
                    "preferredName", reader)
                5 -> address = addressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
                    "address", reader)
                6 -> accounts = listOfAccountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accounts",
                    "accounts", reader)
                7 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                    "email", reader)
                8 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)
                -1 -> {
                    // Unknown keys are skipped, name and value together, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked in argument order, so if both email and phone are absent,
        // only email is reported.
        return CreateCryptoUserResponseModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            institutionUserID = institutionUserId ?: throw Util.missingProperty("institutionUserID", "institutionUserId", reader),
            institutionID = institutionId ?: throw Util.missingProperty("institutionID", "institutionId", reader),
            legalName = legalName ?: throw Util.missingProperty("legalName", "legalName", reader),
            preferredName = preferredName ?: throw Util.missingProperty(
                "preferredName", "preferredName", reader
            ),
            address = address ?: throw Util.missingProperty("address", "address", reader),
            accounts = accounts ?: throw Util.missingProperty("accounts", "accounts", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateCryptoUserResponseModel?) {
        // A null model is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        // Property institutionUserID is written under the key institutionUserId, the same key
        // fromJson reads, so written output can be parsed back.
        writer.name("institutionUserId")
        stringAdapter.toJson(writer, value.institutionUserID)
        writer.name("institutionId")
        stringAdapter.toJson(writer, value.institutionID)
        writer.name("legalName")
        stringAdapter.toJson(writer, value.legalName)
        writer.name("preferredName")
        stringAdapter.toJson(writer, value.preferredName)
        writer.name("address")
        addressAdapter.toJson(writer, value.address)
        writer.name("accounts")
        listOfAccountAdapter.toJson(writer, value.accounts)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 51 is exactly 21 characters for "GeneratedJsonAdapter(", 29 for
        // "CreateCryptoUserResponseModel" and 1 for the closing parenthesis, so the builder never
        // has to grow.
        return StringBuilder(51).run {
            append("GeneratedJsonAdapter(")
            append("CreateCryptoUserResponseModel")
            append(')')
            toString()
        }
    }
}
