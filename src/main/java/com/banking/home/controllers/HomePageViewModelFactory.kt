/*
 * Each create call builds a new HomePageStateManager and casts it to the requested class.
 */
package com.banking.home.controllers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the home page's state manager. */
class HomePageViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(HomePageStateManager())!!
}
