/*
 * Zero-argument action for the username field that does nothing when invoked.
 */
package com.banking.bankinglibrary.login

private object UsernameNoOpAction : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
