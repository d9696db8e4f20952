package navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.banking.bankinglibrary.activities.LinkPersonalProfileActivity;
import com.banking.bankinglibrary.activities.ProfileSwitchingDisclosureActivity;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app-wide navigator the screens are given. It opens the custom launch screen from the splash
 * screen, and it tracks the screens of a signed-in session: from {@link #init(Application)} on,
 * every activity created or resumed is remembered until destroyed, and {@link #clear()} at logout
 * finishes them all, so none stays in the back stack behind the login screen.
 */
public class ActivityNavigator {

    static final String MESSAGES_SCREEN = "com.banking.bankinglibrary.activities.MessagesActivity";
    static final String LAUNCH_SCREEN = "com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController";

    private final Set<Activity> sessionActivities = new LinkedHashSet<>();
    private Application application;

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sessionActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sessionActivities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sessionActivities.remove(activity);
        }
    };

    /** Starts tracking the session's screens; a second call while tracking changes nothing. */
    public void init(Application application) {
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(tracker);
        }
    }

    /** Stops tracking and finishes every screen of the session. */
    public void clear() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(tracker);
            application = null;
        }
        for (Activity activity : new ArrayList<>(sessionActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sessionActivities.clear();
    }

    /**
     * Opens the custom launch screen in place of the login screen. A message that is not a
     * success (arg1 2002) goes with it as the configuration error to show.
     */
    public void navigate(Context context, Message message) {
        Intent intent = new Intent().setClassName(context, LAUNCH_SCREEN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (message != null && message.arg1 != 2002) {
            intent.putExtra("KEY_UNSECURE_CONFIG_ERROR", message);
        }
        context.startActivity(intent);
    }

    /** Opens the user's messages and notifications. */
    public void openNotifications(Context context) {
        context.startActivity(new Intent().setClassName(context, MESSAGES_SCREEN));
    }

    /** A tap on one of the app's notifications that names no screen of its own (it carries the notification's id). */
    public boolean isNotificationIntent(Intent intent) {
        return intent.hasExtra("NOTIFICATION_ID_KEY");
    }

    /** Such a notification opens the user's messages and notifications. */
    public void navigateToNotification(Activity activity) {
        openNotifications(activity);
    }

    static final String ACCOUNTS_SCREEN = "com.banking.bankinglibrary.activities.AccountDetailActivity";

    /** Opens the signed-in profile's accounts from the screen, their loading dialog up (after a profile change). */
    public void navigate(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, ACCOUNTS_SCREEN).putExtra("SHOW_LOADING_DIALOG", true));
    }

    /** Opens the accounts' preferences. */
    public void navigateToAccountPreferences(Activity activity) {
        activity.startActivity(new Intent(activity, AccountPreferencesController.class));
    }

    /** Opens the login of the linked profile, to link or authenticate it. */
    public void startProfileAuthentication(Activity activity) {
        activity.startActivity(new Intent(activity, LinkPersonalProfileActivity.class));
    }

    /** Opens the disclosure to read before a profile switch. */
    public void showSwitchDisclosure(Activity activity) {
        activity.startActivity(new Intent(activity, ProfileSwitchingDisclosureActivity.class));
    }

    static final String CRYPTO_TRADE_SCREEN = "com.banking.nydig.flow.trade.controller.CryptoTradeController";
    static final String CRYPTO_REGISTRATION_SCREEN = "com.banking.nydig.flow.registration.controller.CryptoRegistrationController";

    /** Opens the crypto trade screen (after the registration); without the animation when asked. */
    public void openCryptoHome(Context context, boolean showAnimation) {
        Intent intent = new Intent().setClassName(context, CRYPTO_TRADE_SCREEN);
        if (!showAnimation) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

    /** Opens the crypto registration, for a user who has no crypto user yet. */
    public void navigateToOnboarding(Context context) {
        context.startActivity(new Intent().setClassName(context, CRYPTO_REGISTRATION_SCREEN));
    }

    /** A transaction's details: the app has no screen for a crypto transaction's, so this is logged. */
    public void navigateToTransaction(Context context, String transactionId, boolean isCrypto) {
        logging.AppLog.log("No screen for transaction %s (crypto %s)", transactionId, isCrypto);
    }
}
