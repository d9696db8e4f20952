package com.alvetec.rdcframework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvetec.rdcframework.model.DepositResult

/**
 * Stand-in for the Alvetec remote-deposit framework's deposit view model (the vendor's, in no file
 * and served by no registry): only what ErrorActivity calls, the deposit's latest result.
 */
class DepositViewModel : ViewModel() {
    val depositResult = MutableLiveData<DepositResult?>()

    fun getDepositResult(): LiveData<DepositResult?>? = depositResult
}
