/*
 * Username text-change callback that discards each new value, so typed input is not kept.
 */
package com.banking.bankinglibrary.login

private object UsernameChangeHandler : (String) -> Unit {
    override fun invoke(p1: String) {
        onUsernameChange(p1)
    }

    private fun onUsernameChange(it: String) {
        // No-op.
    }
}
