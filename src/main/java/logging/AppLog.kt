package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logger. Messages go to every planted [Tree]; with none planted they are dropped.
 * [tree] and [logger] both hand a message to all planted trees.
 */
object AppLog {

    abstract class Tree {
        abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)

        /** Logs at debug level, formatting [message] with [args] when there are any. */
        fun log(message: String?, vararg args: Any?) {
            log(Log.DEBUG, null, format(message, args), null)
        }
    }

    private val trees = CopyOnWriteArrayList<Tree>()

    @JvmField
    val tree: Tree = object : Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            for (planted in trees) planted.log(priority, tag, message, t)
        }
    }

    @JvmField
    val logger: Tree = tree

    @JvmStatic
    fun plant(planted: Tree) {
        trees.add(planted)
    }

    @JvmStatic
    fun log(message: String?, vararg args: Any?) = tree.log(message, *args)

    @JvmStatic
    fun d(message: String?) = tree.log(Log.DEBUG, null, message.toString(), null)

    @JvmStatic
    fun info(message: String?) = tree.log(Log.INFO, null, message.toString(), null)

    @JvmStatic
    fun error(t: Throwable?, message: String?) = tree.log(Log.ERROR, null, message.toString(), t)

    private fun format(message: String?, args: Array<out Any?>): String =
        if (args.isEmpty()) message.toString() else String.format(message.toString(), *args)
}
