package tradeconfig

import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.FeatureConfigsModel

/** The trade widget's texts and the crypto feature flags last loaded from the bank. */
object TradeWidgetConfigs {
    private var model = TradingWidgetModel()
    private var flags = FeatureConfigsModel()

    fun update(model: TradingWidgetModel?, flags: FeatureConfigsModel?) {
        this.model = model ?: TradingWidgetModel()
        this.flags = flags ?: FeatureConfigsModel()
    }

    fun tradingWidgetModel(): TradingWidgetModel = model

    fun featureFlags(): FeatureConfigsModel = flags
}
