package animation.clock

import androidx.compose.ui.tooling.animation.c_2
import animation.state.BooleanTransitionState

/**
 * [AnimationClock] controlling a [androidx.compose.animation.core.Transition].
 *
 * This clock transitions between 2 states `false` and `true`. The current [state] decides in which
 * direction the transition is played.
 *
 * @param clock the animation whose transition is controlled
 */
class TransitionClock(val clock: c_2) :
    AnimationClock<c_2, BooleanTransitionState> {
    /**
     * The state the Animation should transition to, even if it is in progress.
     */
    var state: BooleanTransitionState =
        if (clock.a().h()) BooleanTransitionState.ToFalse else BooleanTransitionState.ToTrue
        private set

    /**
     * The total duration of the transition.
     */
    override val maxDuration: Long
        get() = clock.b()?.o()?.let {
            // b()?.o() is converted from nanoseconds to milliseconds; if either call returns null,
            // the duration is 0.
            SessionManager.nanosToMillis(it)
        } ?: 0

    /**
     * Moves the transition to the given play time, in the direction given by [state].
     */
    fun setClockTime(clockTime: Long) {
        val transition = clock.a()
        // The direction comes from state, so the same clockTime seeks in opposite directions for
        // ToTrue and ToFalse.
        val (oldState, newState) = statePair(state)
        transition.A(oldState, newState, clockTime)
    }

    /**
     * ToTrue maps to (false, true); every other state maps to (true, false).
     */
    fun statePair(state: BooleanTransitionState): Pair<Boolean, Boolean> {
        return if (state == BooleanTransitionState.ToTrue)
            Pair(false, true)
        else
            Pair(true, false)
    }
}
