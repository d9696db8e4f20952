package com.banking.bankinglibrary.utils

/** An error as a screen shows it: an icon, a title and a description. */
class ErrorDisplayInfo(val iconResId: Int, val titleResId: Int, val description: String)
