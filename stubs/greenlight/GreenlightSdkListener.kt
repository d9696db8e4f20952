// Stand-in for the Greenlight SDK's event listener (Greenlight's family banking SDK; a vendor SDK
// that no registry serves). Only the callbacks the app implements: the SDK calls them when the
// user sends money in its screens or interacts with them. No SDK here calls them.
package greenlight

interface GreenlightSdkListener {
    fun onSentMoneyInvoked()
    fun onUserInteraction()
}
