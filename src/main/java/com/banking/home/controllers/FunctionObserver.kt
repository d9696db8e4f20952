package com.banking.home.controllers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * An observer implementation designed specifically for Kotlin lambdas
 * @param T The type of object being observed
 * @param function The lambda function to be invoked in [Observer.onChanged]
 */
internal class FunctionObserver<T>(val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Equality and hash follow the wrapped lambda, so two observers around the same lambda instance
   * count as equal.
   */
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter
        && functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int {
    return functionDelegate.hashCode()
  }

  override fun onChanged(t: T) = function(t)
}
