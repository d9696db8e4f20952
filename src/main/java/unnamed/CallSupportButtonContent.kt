package unnamed

import androidx.compose.foundation.layout.d0_2
import androidx.compose.material.TextKt
import androidx.compose.runtime.g_2
import androidx.compose.runtime.i_2

object CallSupportButtonContent : Function3<d0_2, g_2, Int, Unit> {
    override fun invoke(scope: d0_2, composer: g_2, changed: Int) {
        renderCallSupportButton(scope, composer, changed)
    }

    fun renderCallSupportButton(scope: d0_2, composer: g_2, changed: Int) {
        // With changed = 16, changed and 81 is 16, so the body is skipped only when composer.h()
        // also returns true; then composer.I() runs instead.
        if ((changed and 81) != 16 || !composer.h()) {
            // U and T are called only when i_2.I() is true and must stay paired around the Text
            // call.
            if (i_2.I()) {
                // This id must match the key passed to b_2.c for outlinedButtonContent in
                // ComposableSingletonsUIComponents.
                i_2.U(-748895718, changed, -1, "ComposableSingletons${'$'}UIComponentsKt.lambda-1.<anonymous> (UIComponents.kt:276)")
            }
            TextKt.b(
                "Call support",
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                6,
                0,
                131070
            )
            if (i_2.I()) {
                i_2.T()
            }
        } else {
            composer.I()
        }
    }
}
