package client

import android.app.Application
import com.banking.bankinglibrary.utils.Utils
import security.SecureStoreFactory

/** Sets the app's clients up again for a new session (after a profile switch). */
object ClientInitializer {
    fun initialize(application: Application) {
        Utils.setAppContext(application)
        SecureStoreFactory.init(application)
    }
}
