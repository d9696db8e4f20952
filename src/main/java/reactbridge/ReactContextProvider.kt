package reactbridge

import com.facebook.react.bridge.ReactContext

/**
 * The home page's React host as its helpers see it: the React context once React has started,
 * and a listener told when it has (with the new context).
 */
interface ReactContextProvider {
    val currentReactContext: ReactContext?

    fun addOnReactContextListener(listener: (ReactContext?) -> Unit)
}
