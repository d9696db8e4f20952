package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.banking.bankinglibrary.R

/** The line above the lists that says what the screen is for. */
class AccountPreferencesHeaderView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setup() {
        setText(R.string.account_preferences_header)
    }
}
