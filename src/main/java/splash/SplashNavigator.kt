package splash

/** A launch screen that hands the user on to the login screen when it is done. */
interface SplashNavigator {
    fun navigateToLogin()
}
