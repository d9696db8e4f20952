package com.banking.bankinglibrary.activities.fragment

import android.content.Context
import android.content.Intent
import android.os.Message
import app.session.SessionManager
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.services.LoginService
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.bankinglibrary.utils.Utils

/**
 * The settings screens' fragment base: every legacy answer its screen listens for goes to
 * [handleMessage]; it holds the progress, login-service and session helpers those screens call.
 */
abstract class BaseSettingsFragment : BaseFragment() {
    val applicationContext: Context
        get() = requireContext().applicationContext

    override fun sendNotification(message: Message) = handleMessage(message)

    fun activityIntent(): Intent? = activity?.intent

    fun showLoading() = showLoadingDialog()

    fun hideProgress() = dismissLoadingDialog()

    fun finishFragment() = finishActivity()

    fun setRefreshing(refreshing: Boolean) = setInProgress(refreshing)

    /** The login service's answers come to this screen. */
    fun startLoginService(intent: Intent) = startServiceIntent(intent)

    /** Stops a login in progress. */
    fun cancelLogin() {
        applicationContext.stopService(Intent(applicationContext, LoginService::class.java))
    }

    fun stopServices() {
        cancelLogin()
        applicationContext.stopService(Intent(applicationContext, NetworkService::class.java))
    }

    /** Forgets the signed-in user's token and login marks. */
    fun clearLoginState() {
        AccessTokenHandler.clear()
        SessionManager.getInstance().setUserIdentifier(null)
        SessionManager.getInstance().setRememberMe(false)
    }

    fun clearAppState() = Utils.refreshAccountDetails()

    fun clearSessionData() = SessionManager.getInstance().clearSession()

    fun resetNavigation() = NavigationManager.clear()

    /** The business profile's disclosures, shown with the other conditions after login. */
    fun showBusinessDisclosure() {
        startActivity(Intent(applicationContext, PostLoginConditionsActivity::class.java))
    }
}
