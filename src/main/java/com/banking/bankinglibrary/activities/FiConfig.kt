/*
 * Gson model that holds the global color palette read from the JSON key "globalColors".
 */
package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName

data class FiConfig (

    @field:SerializedName("globalColors") private val globalColors : GlobalColors
) {
}
