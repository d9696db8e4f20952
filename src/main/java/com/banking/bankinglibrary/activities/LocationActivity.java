package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

/** The bank's branch and ATM locations, which the registration page's showATM opens; the locator itself is not in the code. */
public class LocationActivity extends IFSActivityController {
}
