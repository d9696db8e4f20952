/*
 * Holds the registration screen's interactor and four MutableLiveData values: loading, widget
 * texts, eligibility and the create-user outcome. The values are public mutable fields, and the
 * getters expose them as read-only LiveData for observers.
 */
package com.banking.nydig.flow.registration.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import interactor.CryptoRegistrationInteractor

/** The registration screen's state, which its interactor sets and the screen observes. */
class CryptoRegistrationStateManager {
    /**
     * Null until setInteractor is called, so getInteractor returns null before then.
     */
    private var interactor: CryptoRegistrationInteractor? = null
    val loading = MutableLiveData<Boolean>()
    val widget = MutableLiveData<RegistrationWidgetModel?>()
    /**
     * Each LiveData starts with no value, so observers receive nothing until the first post.
     */
    val eligibility = MutableLiveData<UserEligibilityResponse>()
    val createUser = MutableLiveData<CreateCryptoUserResponse>()

    fun setInteractor(interactor: CryptoRegistrationInteractor) {
        this.interactor = interactor
    }

    fun getInteractor(): CryptoRegistrationInteractor? = interactor
    fun getLoadingLiveData(): LiveData<Boolean> = loading
    fun getWidgetLiveData(): LiveData<RegistrationWidgetModel?> = widget
    fun getEligibilityLiveData(): LiveData<UserEligibilityResponse> = eligibility
    fun getCreateUserLiveData(): LiveData<CreateCryptoUserResponse> = createUser
}
