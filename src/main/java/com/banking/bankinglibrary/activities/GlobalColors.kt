package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every color is optional and defaults to null, and each value is kept as a raw string rather than
 * a parsed color.
 */
data class GlobalColors (

    @field:c_2("primary") private val primary : String? = null,
    @field:c_2("secondary") private val secondary : String? = null,
    @field:c_2("baseNormal") private val baseNormal : String? = null,
    @field:c_2("baseLight") private val baseLight : String? = null,
    @field:c_2("baseDark") private val baseDark : String? = null,
    @field:c_2("baseShade") private val baseShade : String? = null,
    @field:c_2("background") private val background:String? = null,
    @field:c_2("systemNegative") private val systemNegative : String? = null
)
