/*
 * Maps the user trade settings object, made of four optional Boolean flags and an optional list of
 * checking account entries, to and from JSON. fromJson fills nullable locals from whichever keys
 * are present and then builds the model positionally. toJson writes the five keys back in the same
 * order as the options list, so a parsed object round-trips with the same key set.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserTradeConfigsModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserTradeConfigsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isBuyEligible",
        "isSellEligible",
        "hasValidAddress",
        "hasValidCheckingAccount",
        "checkingAccounts"
    )
    /**
     * One boxed Boolean adapter is reused for all four flag keys because they share a type, which
     * keeps the flags nullable rather than defaulting to false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean>(Boolean::class.javaObjectType,
      emptySet(), "isBuyEligible")
    /**
     * Types.newParameterizedType builds List<CheckingAccountsModel> at runtime so Moshi can pick
     * an adapter for the elements; a plain List class would lose the element type.
     */
    private val nullableListOfCheckingAccountsModelAdapter: JsonAdapter<List<CheckingAccountsModel>?> =
        moshi.adapter<List<CheckingAccountsModel>>(Types.newParameterizedType(List::class.java, CheckingAccountsModel::class.java),
            emptySet(), "checkingAccounts")

    /**
     * Missing keys and JSON nulls both leave fields null, and unknown keys are skipped. For
     * example, {"isBuyEligible":true,"foo":2} gives true, null, null, null, null.
     */
    override fun fromJson(reader: JsonReader): UserTradeConfigsModel {
        reader.beginObject()
        var isBuyEligible: Boolean? = null
        var isSellEligible: Boolean? = null
        var hasValidAddress: Boolean? = null
        var hasValidCheckingAccount: Boolean? = null
        var checkingAccounts: List<CheckingAccountsModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isBuyEligible = nullableBooleanAdapter.fromJson(reader)
                1 -> isSellEligible = nullableBooleanAdapter.fromJson(reader)
                2 -> hasValidAddress = nullableBooleanAdapter.fromJson(reader)
                3 -> hasValidCheckingAccount = nullableBooleanAdapter.fromJson(reader)
                4 -> checkingAccounts = nullableListOfCheckingAccountsModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, so their order must match the model constructor's parameter
        // order. Swapping two Boolean locals would still compile but would silently swap the
        // flags.
        return UserTradeConfigsModel(isBuyEligible, isSellEligible, hasValidAddress, hasValidCheckingAccount, checkingAccounts)
    }

    override fun toJson(writer: JsonWriter, value: UserTradeConfigsModel?) {
        // A null model is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isBuyEligible")
        nullableBooleanAdapter.toJson(writer, value.isBuyEligible)
        writer.name("isSellEligible")
        nullableBooleanAdapter.toJson(writer, value.isSellEligible)
        writer.name("hasValidAddress")
        nullableBooleanAdapter.toJson(writer, value.hasValidAddress)
        writer.name("hasValidCheckingAccount")
        nullableBooleanAdapter.toJson(writer, value.hasValidCheckingAccount)
        writer.name("checkingAccounts")
        // A null list and an empty list stay distinct: null goes through the writer's null
        // handling, while an empty list is written as [].
        nullableListOfCheckingAccountsModelAdapter.toJson(writer, value.checkingAccounts)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter("
            .plus("UserTradeConfigsModel")
            .plus(')')
    }
}
