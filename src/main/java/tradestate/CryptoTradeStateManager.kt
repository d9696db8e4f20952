/*
 * Holds the trade screen's state as LiveData holders, plus an interactor reference that stays null
 * until setInteractor is called. Each MutableLiveData field is also handed out through a read-only
 * LiveData getter, so a producer can post values and an observer can watch them. The three
 * response holders start at NotInitialized, so an early observer gets a defined first value; the
 * Boolean holders start empty, so they emit nothing until a value is posted. Producers and
 * observers must share the same instance.
 */
package tradestate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import interactor.CryptoTradeInteractor

/** The trade screen's state, which its interactor sets and the screen (and its pages) observe. */
class CryptoTradeStateManager {
    private var interactor: CryptoTradeInteractor? = null
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val userRefreshRequested = MutableLiveData<Boolean>()
    val cryptoCurrencyUser = MutableLiveData<CryptoCurrencyUserResponse>(CryptoCurrencyUserResponse.NotInitialized)
    val tradeWidgetConfigs = MutableLiveData<TradeWidgetConfigsResponse>(TradeWidgetConfigsResponse.NotInitialized)
    val userTradeConfigs = MutableLiveData<UserTradeConfigsResponse>(UserTradeConfigsResponse.NotInitialized)
    val speedbumpRequested = MutableLiveData<Boolean>()

    fun setInteractor(interactor: CryptoTradeInteractor) {
        this.interactor = interactor
    }

    fun interactor(): CryptoTradeInteractor? = interactor
    fun loading(): LiveData<Boolean> = loading
    fun error(): LiveData<Boolean> = error
    fun userRefreshRequested(): LiveData<Boolean> = userRefreshRequested
    fun cryptoCurrencyUserResponse(): LiveData<CryptoCurrencyUserResponse> = cryptoCurrencyUser
    fun tradeWidgetConfigsResponse(): LiveData<TradeWidgetConfigsResponse> = tradeWidgetConfigs
    fun userTradeConfigsResponse(): LiveData<UserTradeConfigsResponse> = userTradeConfigs
    fun speedbumpRequested(): LiveData<Boolean> = speedbumpRequested
}
