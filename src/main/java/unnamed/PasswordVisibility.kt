package unnamed

import androidx.compose.runtime.MutableState

/** Whether the password field shows its text: the field's remembered visibility state. */
fun isPasswordVisible(state: MutableState<Boolean>): Boolean = state.value

fun setPasswordVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}
