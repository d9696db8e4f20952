/*
 * Reads and writes a one-key JSON object holding the optional isRegistrationEligible flag, handing
 * the value itself to Moshi's boxed Boolean adapter.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserRegConfigsModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserRegConfigsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isRegistrationEligible")

    /**
     * javaObjectType asks for the boxed Boolean type, so an absent or null value stays null
     * instead of turning into a primitive false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "isRegistrationEligible")

    /**
     * A missing key and an explicit JSON null both leave the flag null, and any other keys are
     * skipped, so {"other":1} yields a model whose flag is null.
     */
    override fun fromJson(reader: JsonReader): UserRegConfigsModel {
        reader.beginObject()
        var isRegistrationEligible: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key appears twice, the second value overwrites the first.
                0 -> isRegistrationEligible = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserRegConfigsModel(
            isRegistrationEligible
        )
    }

    override fun toJson(writer: JsonWriter, value: UserRegConfigsModel?) {
        // A null model is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isRegistrationEligible")
        nullableBooleanAdapter.toJson(writer, value.isRegistrationEligible)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter("
            .plus("UserRegConfigsModel")
            .plus(')')
    }
}
