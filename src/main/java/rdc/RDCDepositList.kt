package rdc

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAccountDetails

/** The deposits handed to the Alvetec deposit screen (RDCWrapper.populateDepositList fills it). */
class RDCDepositList {
    private val items = mutableListOf<RDCAccountDetails>()

    fun getItems(): MutableList<RDCAccountDetails> = items
}
