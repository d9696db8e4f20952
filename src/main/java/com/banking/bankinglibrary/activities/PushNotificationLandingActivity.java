/*
 * Acts as a pass-through for tapped notifications: on each resume it reads the launching intent,
 * routes onward and then finishes. Intents with an actions extra cancel the tapped notification.
 * When a user is logged in they navigate to the item parsed from the actions; otherwise they post
 * a login redirect event and open login. Intents that the notification router recognises follow
 * the same logged-in split. Any other intent opens login only when no one is logged in.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.session.SessionManager;
import app.sso.AccountsDisplayState;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.utils.Utils;

import navigation.ActivityNavigator;

import notifications.NotificationCanceller;

import events.LoginRedirectEvent;

/**
 * 
 * Push Notification Landing Activity
 * 
 * Routes the user to the screen matching the push notification that was
 * clicked.
 * 
 */
public class PushNotificationLandingActivity extends
		PushNotificationLandingBaseActivity {
	/**
	 * Dereferenced in onResume whenever the intent has no actions extra, both to test the intent
	 * and to perform the navigation.
	 */
	public ActivityNavigator notificationRouter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notification_landing_activity);

		Utils.logMessage(PushNotificationLandingActivity.class.getSimpleName(),
				"Launching PushNotificationLandingActivity");
	}

	@Override
	public void onResume() {
		super.onResume();

		final Intent intent = getIntent();
		if (intent.hasExtra("actions")) {

			// Cancel the notification that was clicked
			if (intent.hasExtra("NOTIFICATION_ID_KEY")) {
				// The 9999 fallback would apply only if the extra were absent, which the hasExtra
				// check rules out.
				NotificationCanceller.getInstance(this).cancel(
						intent.getIntExtra(
								"NOTIFICATION_ID_KEY",
								9999));
			}

			String actions = intent.getStringExtra("actions");
			// An empty or missing actions string skips routing, but the activity still finishes
			// below.
			if (!TextUtils.isEmpty(actions)) {
				if (SessionManager.getInstance().isLoggedIn()) {
					Item item = AccountsDisplayState.parseItem(actions);
					// FLAG_ACTIVITY_SINGLE_TOP on the resolved destination reuses an instance
					// already at the top of the stack instead of stacking a copy.
					NavigationManager.INSTANCE.navigate(
							new NavigationRequest.Builder(this).setItem(item)
							.setDestination(
									NavigationManager.INSTANCE.resolveDestination(item).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
							.setLaunchId(Utils.getLastLaunchId())
							.build());
				} else {
					// The event is posted before login starts, so whatever handles it after
					// sign-in has the raw actions string.
					Utils.getConfigCache().post(
							new LoginRedirectEvent(actions));
					final Intent i = new Intent(getApplicationContext(),
							LoginActivity.class);
					startActivity(i);
				}
			}
			finish();
		} else if (notificationRouter.isNotificationIntent(intent)) {
			if (SessionManager.getInstance().isLoggedIn()) {
				notificationRouter.navigateToNotification(this);
			} else {
				// Posts the fixed ON_DOT_NOTIFICATION marker in place of an actions string.
				Utils.getConfigCache().post(
						new LoginRedirectEvent(
								"ON_DOT_NOTIFICATION"));
				final Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(i);
			}
			finish();
		} else {
			if (SessionManager.getInstance().isLoggedIn()) {
				Utils.logMessage("PushNotificationLandingActivity",
						"Already logged in.");
			} else {
				Utils.logMessage("PushNotificationLandingActivity",
						"Not logged in.");
				final Intent i = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(i);
			}
			finish();
		}
	}
}
