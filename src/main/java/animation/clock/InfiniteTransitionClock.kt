package animation.clock

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.h0_2
import androidx.compose.animation.core.n_2
import androidx.compose.ui.tooling.animation.e_2
import animation.state.TargetState

/**
 * [AnimationClock] controlling a
 * [androidx.compose.animation.core.InfiniteTransition].
 *
 * @param clock the animation whose [InfiniteTransition] is controlled
 * @param maxDurationProvider supplies the lower bound of [maxDuration]
 */
class InfiniteTransitionClock(
    val clock: e_2,
    private val maxDurationProvider: () -> Long
) : AnimationClock<e_2, TargetState<Any>> {

    private var cachedMaxDuration = TargetState<Any>(0, 0)

    /**
     * The total duration of the transition. This is the longest single-iteration duration across
     * all the involved animations, but never less than the value of [maxDurationProvider].
     */
    override val maxDuration: Long
        get() = maxOf(computeMaxIterationDuration(), maxDurationProvider())

    /**
     * The total duration of a single iteration of a given Animation. A reversing animation counts
     * its duration twice.
     */
    fun <T, V : n_2> getIterationDuration(
        animation: InfiniteTransition.a_2<T, V>
    ): Long {
        // A Reverse animation plays there and back, so e() counts twice while c() counts once. For
        // example, c()=100 and e()=300 with Reverse gives 100 + 600 = 700 ms, returned as
        // nanoseconds.
        with(animation.m() as h0_2<T>) {
            val iteration = if (g() == RepeatMode.Reverse) 2 else 1
            val animationDuration =
                f().a(animation.s())
            return SessionManager.millisToNanos(animationDuration.c().toLong() +
                    animationDuration.e() * iteration)
        }
    }

    /**
     * Finds the duration of the animation that will take the longest to execute a full cycle.
     */
    fun computeMaxIterationDuration(): Long {
        // Starting at 0 means an empty animation list yields 0. maxDuration then falls back to
        // maxDurationProvider.
        var maxDurationIteration = 0L
        @Suppress("UNCHECKED_CAST")
        (clock.b().g() as List<InfiniteTransition.a_2<Any, n_2>>)
            .forEach {
                val iterationDuration = getIterationDuration(it)
                if (maxDurationIteration < iterationDuration) {
                    maxDurationIteration = iterationDuration
                }
            }
        // Iteration durations are compared in nanoseconds. The result is converted to
        // milliseconds, the unit maxDuration reports.
        return SessionManager.nanosToMillis(maxDurationIteration)
    }
}
