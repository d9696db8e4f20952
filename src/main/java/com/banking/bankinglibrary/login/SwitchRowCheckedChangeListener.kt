/*
 * Checked-change callback for a switch row that ignores the new checked value, so toggling has no
 * effect.
 */
package com.banking.bankinglibrary.login

private object SwitchRowCheckedChangeListener : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        onCheckedChange(p1)
    }

    private fun onCheckedChange(it: Boolean) {
        // No-op.
    }
}
