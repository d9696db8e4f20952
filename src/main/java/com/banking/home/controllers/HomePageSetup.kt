package com.banking.home.controllers

import accounts.AccountsObserver
import androidx.lifecycle.ViewModelProvider
import aspects.AspectInteractor
import interactor.HomePageInteractor
import observer.AspectsObserver

/**
 * Sets up dependencies for HomePageController
 */
internal object HomePageSetup {

  @JvmStatic
  internal fun setUpHomePage(
    controller: HomePageController
  ) {
    // Create the page state manager
    //
    val viewModelFactory = HomePageViewModelFactory()
    // ViewModelProvider returns the same manager for this controller across configuration changes,
    // so its fields can outlive a recreated controller.
    val pageStateManager = ViewModelProvider(controller, viewModelFactory)[HomePageStateManager::class.java]

    // If no interactor has been set on the page state manager yet, create and connect all
    // the components necessary
    //
    if (pageStateManager.toolbarState == null) {

      // Create the observers and the interactors they are registered with
      //
      val toolbarObserver = AspectsObserver()
      val accountListObserver = AccountsObserver()
      val toolbarInteractor = HomePageInteractor(controller)
      val aspectInteractor = AspectInteractor(controller)

      toolbarInteractor.register(toolbarObserver)
      aspectInteractor.register(accountListObserver)

      // A non-null toolbarState marks wiring as done; on later calls with the same manager the
      // null check skips creating observers and interactors.
      pageStateManager.toolbarState = toolbarInteractor
      pageStateManager.stateListener = aspectInteractor
      toolbarObserver.register(pageStateManager)
      accountListObserver.bind(pageStateManager)
    }

    // Provide the state manager and its interactors to the controller.
    //
    controller.interactor = pageStateManager.toolbarState as HomePageInteractor
    controller.aspectInteractor = pageStateManager.stateListener as AspectInteractor
    controller.homePageStateManager = pageStateManager
  }
}
