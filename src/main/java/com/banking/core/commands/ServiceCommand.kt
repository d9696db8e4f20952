/*
 * Base for the network commands: each instance obtains a BankApi from the ServiceLocator at
 * construction, and subclasses use it in onExecute to enqueue their requests.
 */
package com.banking.core.commands

import android.content.Context
import app.network.BankApi
import apiservice.ApiServiceDefinition
import locator.ServiceLocator

abstract class ServiceCommand<T>(commandListener: CommandListeners.CommandListener, context: Context) :
    BaseNetworkCommand<T>(commandListener, context) {
    protected val api: BankApi =
        ServiceLocator.locate(context, ApiServiceDefinition::class.java).create()

}
