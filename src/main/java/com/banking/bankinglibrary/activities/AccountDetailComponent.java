package com.banking.bankinglibrary.activities;

import android.app.Activity;

/**
 * Members injector of AccountDetailActivity, in Hilt's generated-injector form: the activity
 * component implements it, and AccountDetailBaseActivity.inject() calls it once. The parameter is
 * typed Activity so the interface builds without the activity.
 */
public interface AccountDetailComponent {
    void injectAccountDetailActivity(Activity activity);
}
