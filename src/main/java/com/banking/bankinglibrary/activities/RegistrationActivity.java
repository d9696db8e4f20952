package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

/** Hosts self-registration, which the login and pre-login screens' sign-up link opens. */
public class RegistrationActivity extends IFSActivityController {
}
