/*
 * Converts the combined response object, which holds six nested sections, to and from JSON by
 * handing each section to its own Moshi adapter. The constructor resolves the six section adapters
 * once. After that, fromJson and toJson send each JSON key through the matching adapter. Reading
 * is lenient: any section may be missing or null, and unknown keys are skipped. Writing emits all
 * six keys in a fixed order that matches the options list.
 */
package com.banking.nydig.network.models.response

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/***
 * This class is used to convert custom class [NydigResponseModel] to and from JSON.
 */
class NydigResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<NydigResponseModel>() {
    /**
     * Order matters here. selectName returns a key's index in this list, and the when branches 0
     * to 5 in fromJson assume exactly this order, so adding or reordering keys means updating
     * those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tradeWidgetConfigs",
        "featureConfigs",
        "regWidgetConfigs",
        "userRegConfigs",
        "userTradeConfigs",
        "agreements"
    )
    /**
     * Each section adapter is resolved once at construction and reused on every call, so building
     * this adapter fails straight away if Moshi has no adapter for one of the section types.
     */
    private val nullableTradingWidgetModelAdapter: JsonAdapter<TradingWidgetModel?> =
        moshi.adapter<TradingWidgetModel>(TradingWidgetModel::class.java, emptySet(), "tradeWidgetConfigs")
    private val nullableFeatureConfigsModelAdapter: JsonAdapter<FeatureConfigsModel?> =
        moshi.adapter<FeatureConfigsModel>(FeatureConfigsModel::class.java, emptySet(), "featureConfigs")
    private val nullableRegistrationWidgetModelAdapter: JsonAdapter<RegistrationWidgetModel?> =
        moshi.adapter<RegistrationWidgetModel>(RegistrationWidgetModel::class.java, emptySet(), "regWidgetConfigs")
    private val nullableUserRegConfigsModelAdapter: JsonAdapter<UserRegConfigsModel?> =
        moshi.adapter<UserRegConfigsModel>(UserRegConfigsModel::class.java, emptySet(), "userRegConfigs")
    private val nullableUserTradeConfigsModelAdapter: JsonAdapter<UserTradeConfigsModel?> =
        moshi.adapter<UserTradeConfigsModel>(UserTradeConfigsModel::class.java, emptySet(), "userTradeConfigs")
    private val nullableAgreementsModelAdapter: JsonAdapter<AgreementsModel?> =
        moshi.adapter<AgreementsModel>(AgreementsModel::class.java, emptySet(), "agreements")

    /**
     * Every section starts as null and is only set if its key appears, so an empty object {}
     * yields a model with all six sections null. If a key repeats, the later value wins because
     * the local is simply reassigned.
     */
    override fun fromJson(reader: JsonReader): NydigResponseModel {
        reader.beginObject()
        var tradeWidgetConfigs: TradingWidgetModel? = null
        var featureConfigs: FeatureConfigsModel? = null
        var regWidgetConfigs: RegistrationWidgetModel? = null
        var userRegConfigs: UserRegConfigsModel? = null
        var userTradeConfigs: UserTradeConfigsModel? = null
        var agreements: AgreementsModel? = null
        while (reader.hasNext()) {
            // For {"agreements":{...},"extra":1} this returns 5 for agreements and -1 for extra,
            // so only agreements is set.
            when (reader.selectName(options)) {
                0 -> tradeWidgetConfigs = nullableTradingWidgetModelAdapter.fromJson(reader)
                1 -> featureConfigs = nullableFeatureConfigsModelAdapter.fromJson(reader)
                2 -> regWidgetConfigs = nullableRegistrationWidgetModelAdapter.fromJson(reader)
                3 -> userRegConfigs = nullableUserRegConfigsModelAdapter.fromJson(reader)
                4 -> userTradeConfigs = nullableUserTradeConfigsModelAdapter.fromJson(reader)
                5 -> agreements = nullableAgreementsModelAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognized key needs both its name and its value consumed; otherwise
                    // the next hasNext or selectName call would find the reader still sitting on
                    // the unread value.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        // Consumes the closing brace so the reader is left positioned just after this object for
        // whoever called fromJson.
        reader.endObject()
        return NydigResponseModel(
            tradeWidgetConfigs,
            featureConfigs,
            regWidgetConfigs,
            userRegConfigs,
            userTradeConfigs,
            agreements
        )
    }

    override fun toJson(writer: JsonWriter, value: NydigResponseModel?) {
        // A null model is refused rather than written as JSON null; the message points to wrapping
        // the adapter with nullSafe() for that case.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All six names are written even for null sections; whether a name with a null value
        // actually appears in the output depends on the writer's serializeNulls setting.
        writer.name("tradeWidgetConfigs")
        nullableTradingWidgetModelAdapter.toJson(writer, value.tradeWidgetConfigs)
        writer.name("featureConfigs")
        nullableFeatureConfigsModelAdapter.toJson(writer, value.featureConfigs)
        writer.name("regWidgetConfigs")
        nullableRegistrationWidgetModelAdapter.toJson(writer, value.regWidgetConfigs)
        writer.name("userRegConfigs")
        nullableUserRegConfigsModelAdapter.toJson(writer, value.userRegConfigs)
        writer.name("userTradeConfigs")
        nullableUserTradeConfigsModelAdapter.toJson(writer, value.userTradeConfigs)
        writer.name("agreements")
        nullableAgreementsModelAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }

    /**
     * Returns GeneratedJsonAdapter(NydigResponseModel), which labels this adapter when it is
     * printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter("
            .plus("NydigResponseModel")
            .plus(')')
    }
}
