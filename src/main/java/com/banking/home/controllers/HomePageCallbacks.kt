package com.banking.home.controllers

import com.banking.core.models.response.AspectsResponseModel
import com.banking.core.models.response.ErrorResponse
import header.HeaderModel

/**
 * Callbacks to back HomePageController
 */
interface HomePageCallbacks {

  /**
   * Whenever aspects have been fetched
   * @param aspectsResponse The aspects fetched
   */
  fun onAspectsLoaded(aspectsResponse: AspectsResponseModel)

  /**
   * Whenever the home page state has been updated
   * @param homePageState The updated state of the home page
   */
  fun onStateUpdated(homePageState: HeaderModel)

  /**
   * Whenever loading aspects failed
   * @param error The error that resulted in the failed load
   */
  fun onLoadFailed(error: ErrorResponse)

  /**
   * Whenever the home page is ready for use
   */
  fun onReady()
}
