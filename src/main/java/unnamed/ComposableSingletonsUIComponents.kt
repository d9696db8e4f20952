package unnamed

import androidx.compose.foundation.layout.d0_2
import androidx.compose.runtime.g_2
import androidx.compose.runtime.internal.b_2

/**
 * Each key passed to b_2.c equals the id its lambda passes to i_2.U; change both together.
 */
object ComposableSingletonsUIComponents {
    var outlinedButtonContent: Function3<d0_2, g_2, Int, Unit> =
        b_2.c(-748895718, false, CallSupportButtonContent) as Function3<d0_2, g_2, Int, Unit>
    var buttonContent: Function3<d0_2, g_2, Int, Unit> =
        b_2.c(85687960, false, DoneButtonContent) as Function3<d0_2, g_2, Int, Unit>
    var iconContent: Function2<g_2, Int, Unit> =
        b_2.c(134305677, false, IconContent) as Function2<g_2, Int, Unit>
}
