/*
 * Semantics lambda that passes its receiver straight to q_2.w and adds nothing else.
 */
package unnamed

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.q_2

object CountryCodeButtonSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        q_2.w(semantics)
    }
}
