package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.controller.IFSActivityController;

/** Hosts the quick balance screen, which the login screen opens on a swipe down. */
public class QuickBalanceActivity extends IFSActivityController {
}
