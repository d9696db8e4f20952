package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The load-error screen of a single-sign-on page (StepUpAuthenticationFragment opens it with
 * KEY_SSO_WEBVIEW_TITLE, KEY_SSO_FINISH_ACTIVITY and KEY_SSO_LOGOUT_VISIBILITY). Its own code is in
 * no file: nothing calls a member of it, and nothing starts the step-up screen, so it is registered
 * nowhere.
 */
public class SSOErrorActivity extends IFSActivityController {
}
