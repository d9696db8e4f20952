package com.banking.settings.accountpreferences.controllers

import android.view.View

/** The preferences screen's accessibility delegate: the platform's own behaviour. */
class AccessibilityDelegate : View.AccessibilityDelegate()
