/*
 * Offers an onEvent callback whose body does nothing when called.
 */
package app.utils

class NoOpListener {
    fun onEvent() {}
}
