package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName as c_2

/**
 * The only property is private, so no getter is exposed, but equals and copy still cover it.
 */
data class FiConfig (

    @field:c_2("globalColors") private val globalColors : GlobalColors
) {
}
