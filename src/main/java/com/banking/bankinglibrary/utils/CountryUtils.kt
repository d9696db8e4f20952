package com.banking.bankinglibrary.utils

import java.util.Locale

/** The countries whose phone numbers can take the bank's codes, with their calling codes. */
object CountryUtils {
    class Country(val region: String, val code: String) {
        val name: String get() = Locale("", region).displayCountry
    }

    val countries = listOf(Country("US", "+1"), Country("CA", "+1"), Country("MX", "+52"), Country("GB", "+44"))
}
