package com.banking.bankinglibrary.activities.fragment

/** Log tags: the simple name of the class that asks. */
object LogTag {
    fun tag(): String = Throwable().stackTrace[1].className.substringAfterLast('.')
}
