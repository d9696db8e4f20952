package threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * Stand-in for the Alvetec remote-deposit framework's executors (the vendor's, in no file and served
 * by no registry): only what RegistrationActivity calls, the main-thread executor.
 */
class TaskExecutors {
    private val handler = Handler(Looper.getMainLooper())

    fun main(): Executor = Executor { handler.post(it) }

    companion object {
        val instance = AtomicReference(TaskExecutors())
    }
}
