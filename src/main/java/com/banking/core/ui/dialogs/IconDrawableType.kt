package com.banking.core.ui.dialogs

/** The icon a rounded-corner dialog shows above its title. */
enum class IconDrawableType(val drawable: Int) {
    ALERT_ICON(android.R.drawable.ic_dialog_alert),
    SUCCESS_ICON(android.R.drawable.ic_dialog_info),
    ERROR_ICON(android.R.drawable.stat_notify_error),
}
