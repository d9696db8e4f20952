package unnamed

import androidx.compose.foundation.layout.d0_2
import androidx.compose.material.TextKt
import androidx.compose.runtime.g_2
import androidx.compose.runtime.i_2

object DoneButtonContent : Function3<d0_2, g_2, Int, Unit> {
    override fun invoke(scope: d0_2, composer: g_2, changed: Int) {
        renderDoneButton(scope, composer, changed)
    }

    fun renderDoneButton(scope: d0_2, composer: g_2, changed: Int) {
        // Same skip rule as CallSupportButtonContent: body is skipped only when changed and 81
        // equals 16 and composer.h() is true.
        if ((changed and 81) != 16 || !composer.h()) {
            if (i_2.I()) {
                // This id must match the key passed to b_2.c for buttonContent in
                // ComposableSingletonsUIComponents.
                i_2.U(85687960, changed, -1, "ComposableSingletons${'$'}UIComponentsKt.lambda-2.<anonymous> (UIComponents.kt:287)")
            }
            // Unlike the call-support label, the third argument is read from the composer rather
            // than left as 0L.
            TextKt.b(
                "Done",
                null,
                androidx.compose.material.d0_2.a.a(composer, androidx.compose.material.d0_2.b).g(),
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
                131066
            )
            if (i_2.I()) {
                i_2.T()
            }
        } else {
            composer.I()
        }
    }
}
