package unnamed

import androidx.compose.material.IconKt
import androidx.compose.runtime.g_2
import androidx.compose.runtime.i_2

object IconContent : Function2<g_2, Int, Unit> {
    override fun invoke(composer: g_2, changed: Int) {
        renderIcon(composer, changed)
    }

    fun renderIcon(composer: g_2, changed: Int) {
        // This lambda takes no scope parameter, so its mask is 11 against 2 rather than 81 against
        // 16.
        if ((changed and 11) != 2 || !composer.h()) {
            if (i_2.I()) {
                // This id must match the key passed to b_2.c for iconContent.
                i_2.U(134305677, changed, -1, "ComposableSingletons${'$'}UIComponentsKt.lambda-3.<anonymous> (UIComponents.kt:547)")
            }
            IconKt.b(a0.a_2.a(x.b_2.b_3.a), null, null, 0L, composer, 48, 12)
            if (i_2.I()) {
                i_2.T()
            }
        } else {
            composer.I()
        }
    }
}
