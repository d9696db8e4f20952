/*
 * Gson model for a color palette. Each of its eight optional string fields maps to the JSON key
 * named in its SerializedName, and stays null when that key is absent.
 */
package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName

data class GlobalColors (

    @field:SerializedName("primary") private val primary : String? = null,
    @field:SerializedName("secondary") private val secondary : String? = null,
    @field:SerializedName("baseNormal") private val baseNormal : String? = null,
    @field:SerializedName("baseLight") private val baseLight : String? = null,
    @field:SerializedName("baseDark") private val baseDark : String? = null,
    @field:SerializedName("baseShade") private val baseShade : String? = null,
    @field:SerializedName("background") private val background:String? = null,
    @field:SerializedName("systemNegative") private val systemNegative : String? = null
)
