package injector

import com.banking.nydig.flow.trade.controller.CryptoTradeController
import interactor.CryptoTradeInteractor
import tradestate.CryptoTradeStateManager

/** Binds the trade screen to its state manager and interactor. */
object CryptoTradeInjector {
    fun inject(controller: CryptoTradeController) {
        val stateManager = CryptoTradeStateManager()
        stateManager.setInteractor(CryptoTradeInteractor(controller, stateManager))
        controller.setStateManager(stateManager)
    }
}
