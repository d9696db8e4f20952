package biocatch

import android.app.Application
import android.content.Context
import app.configuration.FiConfigurations
import app.session.SessionManager
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration
import com.banking.core.commands.BioCatchCommand

/**
 * Starts BioCatch's session monitoring after login when the FI configuration turns it on, and tells
 * the bank; without the configuration nothing is started and the callback is not called.
 */
object BioCatchInitializer {
    fun initialize(context: Context, callback: BioCatchCommand.Callback) {
        val configuration = FiConfigurations.getConfiguration(BioCatchConfiguration::class.java)
        if (configuration == null || !configuration.enabled) {
            return
        }
        BioCatchSdk.start(configuration.wupURL, configuration.vendorId,
            context.applicationContext as Application, SessionManager.getInstance().pendingUrl, null)
        BioCatchCommand(context, callback).execute()
    }
}
