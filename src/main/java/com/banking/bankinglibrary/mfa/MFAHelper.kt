package com.banking.bankinglibrary.mfa

import app.session.SessionManager
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer

/** The secure-login check that the login answer asked for. */
object MFAHelper {
    /** The check the login answer holds, if any. */
    fun check(): MFADataContainer? =
        SessionManager.getInstance().getDataContainer(MFADataContainer::class.java.name) as? MFADataContainer

    /** True when the bank has no contact on file to send a code to, so one must be added first. */
    @JvmStatic
    fun isAddOptionRequired(): Boolean = check()?.displayNumberList.isNullOrEmpty()
}
