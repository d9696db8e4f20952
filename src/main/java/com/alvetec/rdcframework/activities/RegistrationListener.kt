/*
 * Declares callbacks for retrying or dismissing a registration flow.
 */
package com.alvetec.rdcframework.activities

interface RegistrationListener {
    fun onRetry()

    fun onDismiss()
}
