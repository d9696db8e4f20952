package locator

import android.content.Context

/** Finds the app's service definitions: one of each, made on first use with the application context. */
object ServiceLocator {
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> locate(context: Context, type: Class<T>): T = type.cast(services.getOrPut(type) {
        type.getConstructor(Context::class.java).newInstance(context.applicationContext)
    })!!
}
