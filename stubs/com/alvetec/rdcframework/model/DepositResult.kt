package com.alvetec.rdcframework.model

/**
 * Stand-in for the Alvetec remote-deposit framework's deposit result (the vendor's, in no file and
 * served by no registry): only what ErrorActivity calls, the deposit's items.
 */
class DepositResult(private val items: List<DepositItem>?) {
    fun getDepositItems(): List<DepositItem>? = items
}
