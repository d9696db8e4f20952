package app.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import signature.SignatureGenerator;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.SessionCleaner;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.LaunchResult;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.exceptions.DIException;

import app.fingerprint.ConfigKeys;
import app.callbacks.LaunchCallback;
import app.session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import androidx.browser.customtabs.CustomTabsIntent;
import security.SecureStoreFactory;
import security.DeviceInfo;
import security.RequestSigner;

/**
 * Chooses how an SSO url is opened: SSOBrowserActivity when logged in, otherwise a browser
 * session, with an intent kept as the fallback.
 */
public class SsoLauncher {

    /**
     * Runs at most one launch per instance. The first message that reaches the end of
     * handleMessage with a live activity sets done, and later messages are ignored. The activity
     * is held weakly, so a delayed message does not keep a finished activity alive. Once the
     * activity is collected, messages do nothing.
     */
    public static final class LaunchHandler extends Handler implements LaunchCallback {

        public final WeakReference<Activity> activityRef;
        public final String url;
        public final LaunchResult result;
        public final String authorization;
        public boolean done;

        public LaunchHandler(Activity activity, String url, String authorization, LaunchResult result) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
            this.result = result;
            this.authorization = authorization;
            this.done = false;
        }

        /**
         * Message 4 launches the fallback result and then cleans up the activity.
         */
        @Override
        public void onDeferred() {
            sendEmptyMessage(4);
        }

        @Override
        public void onFailed() {
            sendEmptyMessage(2);
        }

        @Override
        public void onCancel() {
            // nothing
        }

        @Override
        public void onSuccess() {
            sendEmptyMessage(1);
        }

        /**
         * Message 1 opens the url in a browser session, message 3 hands it to the session helper.
         * Any other message, or a failure of the above, falls back to the launch result.
         */
        @Override
        public void handleMessage(Message msg) {
            // Guards done so that a second message cannot repeat the launch.
            synchronized(this) {
                Activity activity = activityRef.get();
                if(!done && activity != null) {
                    if(1 == msg.what) {
                        try {
                            // A null authorization opens without request headers. Any other value
                            // adds the SSO headers built from it.
                            CustomTabsIntent session = (null == authorization ? createSession(activity) : createSessionForId(activity, authorization));
                            session.launchUrl(activity, Uri.parse(url));
                            done = true;
                        } catch(Throwable t) {
                            t.getMessage();
                            // done stays false, so the check below launches the fallback intent
                            // instead.
                            result.setSuccess(false);
                        }
                    } else if(3 == msg.what) {
                        try {
                            CustomTabsIntent session = (null == authorization ? createSession(activity) : createSessionForId(activity, authorization));
                            result.setSuccess(true);
                            // done is set only after all three calls return. If any of them
                            // throws, the result is marked failed and the fallback below runs.
                            SessionCleaner.startSsoSession(activity, session, url, result);
                            SessionCleaner.getInstance().cleanupActivity(activity);
                            SessionCleaner.resetSessionState();
                            done = true;
                        } catch(Throwable t) {
                            result.setSuccess(false);
                        }
                    }
                    // Reached for messages 2 and 4, for unknown codes, and after a failed attempt
                    // above. Only message 4 also cleans up the activity.
                    if(!done) {
                        result.launch(activity);
                        done = true;
                        if(4 == msg.what) {
                            SessionCleaner.getInstance().cleanupActivity(activity);
                        }
                    }
                }
            }
        }
    }

    /**
     *  Creates a browser session for the provided activity, without menu items or request headers.
     *
     *  @param activity The activity that the url should launch from.
     *  @throws  AppPropertyException
     */
    public static CustomTabsIntent createSession(Activity activity) throws AppPropertyException {
        return createPlainSession(activity);
    }

    /**
     * Creates a browser session that sends the SSO request headers with the given authorization.
     */
    public static CustomTabsIntent createSessionForId(Activity activity, String authorization) throws AppPropertyException {
        return createSessionWithHeaders(activity, authorization);
    }

    /**
     * Returns a new SSO intent.  This intent has the custom request header set.
     *
     * @param context The context for the intent
     * @param ssoId   The SSO ID for this intent
     * @param ssoUrl  The SSO url for this intent
     * @param headers The headers to be set with the request
     * @param title   The title for the new screen.
     * @return The new intent.
     */
    public static Intent createBrowserIntent(Context context, String ssoId, String ssoUrl, HashMap<String, String> headers, String title) {
        Intent intent = new Intent(context, SSOBrowserActivity.class);
        intent.putExtra("KEY_SSO_ID", ssoId);
        intent.putExtra("KEY_SSO_REQUEST_URL", ssoUrl);
        // The map is stored as a Serializable extra, which is why the parameter is a HashMap
        // rather than a Map.
        intent.putExtra("KEY_SSO_REQUEST_HEADER", headers);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", title);
        return intent;
    }

    /**
     * Returns a new SSO intent without request headers.
     *
     * @param activity   The activity for the new intent
     * @param idAuthUrl  The SSO url for this intent
     * @param ssoTitle   The title for the new screen.
     * @param webViewKey The webview key for the destination.
     * @return The new intent.
     * @throws AppPropertyException
     */
    public static Intent createLaunchIntent(IFSActivityController activity, String idAuthUrl, String ssoTitle, String webViewKey) throws AppPropertyException {
        // Unlike createBrowserIntent, this intent carries no SSO ID and no header map.
        Intent intent = new Intent(activity, SSOBrowserActivity.class);
        intent.putExtra("key_launch_screen", webViewKey);
        intent.putExtra("KEY_SSO_REQUEST_URL", idAuthUrl);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", ssoTitle);
        // The toolbar flag is only ever put as true. When not launched from the menu, the extra is
        // absent rather than false.
        if (activity.selectingFromMenu) {
            intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", true);
        }
        return intent;
    }

    /**
     *  Creates a browser session with a logout menu item and the SSO request headers.
     *  @param activity The activity that the url should launch from.
     */
    public static CustomTabsIntent createSessionWithHeaders(Activity activity, String authorization) throws AppPropertyException {
        // Unlike createPlainSession, the theme comes from SessionCleaner and a logout menu item is
        // added.
        int colorScheme = SessionCleaner.getThemeId();
        //create session builder:
        CustomTabsIntent.Builder sessionBuilder = new CustomTabsIntent.Builder(SessionCleaner.getInstance().getContext());
        sessionBuilder.setColorScheme(colorScheme);
        sessionBuilder.addMenuItem(Utils.getStringResource(R.string.logout_keyword), SessionCleaner.createLogoutItem(activity, 1));
        sessionBuilder.setShowTitle(true);
        sessionBuilder.setStartAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        sessionBuilder.setExitAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        sessionBuilder.setDefaultColorSchemeParams(SessionCleaner.getCallback());
        sessionBuilder.enableUrlBarHiding();
        //create session:
        CustomTabsIntent session = sessionBuilder.build();
        //set request headers:
        Bundle headers = new Bundle();

        // hasContent is false, so the browser session never sends a Content-Type header.
        HashMap<String, String> sepMap = buildHeaders(authorization, false);
        for (Map.Entry<String, String> entry : sepMap.entrySet()) {
            headers.putString(entry.getKey(), entry.getValue());
        }
        // The Bundle goes under the extra name that Android browsers read for additional request
        // headers. Each map entry becomes one string entry.
        session.intent.putExtra("com.android.browser.headers", headers);
        SessionCleaner.startSession(activity, session.intent);
        return session;
    }

    /**
     * Creates a browser session without menu items and without request headers.
     *
     * @return The newly created session
     */
    public static CustomTabsIntent createPlainSession(Activity activity) throws AppPropertyException {
        int colorScheme = BrandingColors.getThemeId();
        //create session builder:
        CustomTabsIntent.Builder sessionBuilder = new CustomTabsIntent.Builder(SessionCleaner.getInstance().getContext());
        sessionBuilder.setColorScheme(colorScheme);
        sessionBuilder.setShowTitle(false);
        sessionBuilder.setStartAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        sessionBuilder.setExitAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        sessionBuilder.setDefaultColorSchemeParams(SessionCleaner.getCallback());
        sessionBuilder.enableUrlBarHiding();
        //create session:
        CustomTabsIntent session = sessionBuilder.build();
        SessionCleaner.startSession(activity, session.intent);
        return session;
    }

    public static Intent createNavigationIntent(IFSActivityController activity, String ssoID, String ssoUrl, String webViewKey, String authorization, boolean showChromeAlert) throws AppPropertyException {
        Intent intent = createBrowserIntent(activity, ssoID, ssoUrl, buildHeaders(authorization, true), webViewKey);
        // Overrides the launch-screen key, so this intent always opens the navigation screen.
        // webViewKey reaches the intent only as the title extra.
        intent.putExtra("key_launch_screen", "navigation_screen");
        intent.putExtra("KEY_SSO_SHOW_CHROME_ALERT", showChromeAlert);
        // Same rule as in createLaunchIntent: absent rather than false.
        if (activity.selectingFromMenu) {
            intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", true);
        }
        return intent;
    }


    /**
     * Returns an empty string when any step throws, including a failed secure-store read.
     * openDeeplink treats an empty result as a backend error.
     */
    public static String getSsoSignature() {
        String signature = "";
        RequestSigner securedStore = SecureStoreFactory.create(DeviceInfo.getInstance());
        try {
            String consumerKey = securedStore.get(ConfigKeys.consumerKeyName());
            String consumerSecret = securedStore.get(ConfigKeys.getSignatureSecretAlias());
            // The signed url embeds the fiid resource and the selected account ID, so the
            // signature is tied to the account selected at this moment.
            String url = Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().getSelectedAccountId());
            signature = SignatureGenerator.generate(consumerKey, consumerSecret, SessionManager.getInstance().getDeviceId(), SessionManager.getInstance().getNotificationToken(), url, 0);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return signature;
    }

    /**
     * Builds a map of headers to be passed to the request
     * in the browser.
     *
     * @param auth       The authorization to be set in the parameter
     * @param hasContent Should the type be text/plain also set
     * @return The map of headers
     */
    public static HashMap<String, String> buildHeaders(String auth, boolean hasContent) {
        // In multi-account mode the map from Utils.buildSsoHeaders replaces this one whole, so
        // auth and hasContent are not used on that path.
        HashMap<String, String> retVal = new HashMap<>();
        if (SessionManager.getInstance().isMultiAccountMode()) {
            retVal = Utils.buildSsoHeaders();
        } else {
            retVal.put("Connection", "Keep-Alive");
            retVal.put("guid", SessionManager.getInstance().getSelectedAccountId());
            retVal.put("diid", Utils.getStringResource(R.string.fiid));
            retVal.put("intuit_offeringid", DeviceUtils.getOfferingId());
            // A new UUID on every call, so each header map carries its own value.
            retVal.put("intuit_tid", Utils.generateUuid());
            retVal.put("Authorization", auth);
            // createNavigationIntent passes true here and createSessionWithHeaders passes false.
            if (hasContent) {
                retVal.put("Content-Type", "text/plain");
            }
            retVal.put("user-agent", getUserAgent());
            retVal.put("intuit_sessionId", SessionManager.getInstance().getPendingUrl());
        }
        return retVal;
    }


    public static String getUserAgent() {
        // On an AppPropertyException the user-agent header is still sent, with an empty value.
        String userAgent = "";
        try {
            userAgent = Utils.buildUserAgent(AppConstants.AppType.MOBILE);
        } catch (AppPropertyException ex) {
            ex.getMessage();
        }
        return userAgent;
    }


    /**
     * Opens the given url in SSOBrowserActivity or in a browser session, depending on the state of
     * SessionCleaner. Without an authorization no request headers are sent.
     *
     * @param activity      The activity that triggered this request
     * @param ssoID         The SSO ID
     * @param idAuthUrl     The url to open
     * @param ssoTitle      The webview title label
     * @param webViewKey    The webviewkey for the destination
     * @param authorization The authorization header value, or null
     */

    public static void launchSso(IFSActivityController activity, final String ssoID, final String idAuthUrl, final String ssoTitle, final String webViewKey, final String authorization) {
        try {
            SessionCleaner session = SessionCleaner.getInstance();
            // When logged in, the url always opens in SSOBrowserActivity and never in a browser
            // session.
            if (session.isLoggedIn()) {
                if (authorization == null) {
                    activity.startActivity(SsoLauncher.createLaunchIntent(activity, idAuthUrl, ssoTitle, webViewKey));
                } else {
                    activity.startActivity(SsoLauncher.createNavigationIntent(activity, ssoID, idAuthUrl, ssoTitle, authorization, true));
                }
            } else {
                // When not ready, the intent is built now as the fallback, and the launch state
                // picks which handler message runs.
                if (!session.isSsoReady()) {
                    final LaunchResult result = (null == authorization ? new LaunchResult(SsoLauncher.createLaunchIntent(activity, idAuthUrl, ssoTitle, webViewKey)) : new LaunchResult(SsoLauncher.createNavigationIntent(activity, ssoID, idAuthUrl, ssoTitle, authorization, true)));
                    final Handler handler = new LaunchHandler(activity, idAuthUrl, authorization, result);
                    activity.addLifecycleListener(session);
                    switch (session.getLaunchState(activity)) {
                        case 1:
                            // State 1 opens a browser session at once. State 0 waits 2000 ms and
                            // hands the url to the session helper. Any other state posts nothing
                            // from here.
                            handler.sendEmptyMessage(1);
                            break;
                        case 0:
                            handler.sendEmptyMessageDelayed(3, 2000L);
                            break;
                    }
                } else {
                    // When ready, the url opens directly. If opening throws, the intent is started
                    // instead with showChromeAlert false.
                    CustomTabsIntent ssoSession = (null == authorization ? createPlainSession(activity) : createSessionWithHeaders(activity, authorization));
                    try {
                        ssoSession.launchUrl(activity, Uri.parse(idAuthUrl));
                    } catch (Throwable t) {
                        t.getMessage();
                        activity.startActivity(null == authorization ? SsoLauncher.createLaunchIntent(activity, idAuthUrl, ssoTitle, webViewKey) : SsoLauncher.createNavigationIntent(activity, ssoID, idAuthUrl, ssoTitle, authorization, false));
                    }
                }

            }
        } catch (DIException e) {
            e.getMessage();
            showBackendError(activity);
        }
    }

    public static void openDeeplink(IFSActivityController activity, String ssoID, String url, String title, boolean launchFreshChromeTab) {
        // A null or empty url shows the backend error and opens nothing.
        if (TextUtils.isEmpty(url)) {
            showBackendError(activity);
            return;
        }

        String authorization = null;
        // A fresh tab needs no signature. authorization stays null, so launchSso opens without
        // headers.
        if (!launchFreshChromeTab) {
            // A selected account ID is required because the signature url embeds it.
            if (SessionManager.getInstance().getSelectedAccountId() == null) {
                showBackendError(activity);
                return;
            }
            authorization = getSsoSignature();
            // Empty covers every failure inside getSsoSignature.
            if (TextUtils.isEmpty(authorization)) {
                showBackendError(activity);
                return;
            }
        }
        try {
            if (launchFreshChromeTab) {
                launchSso(activity, ssoID, url, title, null, authorization);
            } else {
                // Only for the title "Comm Hub": without the notification permission, the settings
                // dialog is shown and nothing is opened.
                if (title.equals("Comm Hub") && PermissionUtils.checkPermission(Utils.getAppContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    Utils.showNotificationSettingsDialog(activity);
                } else {
                    activity.startActivity(SsoLauncher.createNavigationIntent(activity, ssoID, url, title, authorization, false));
                }
            }
        } catch (DIException e) {
            e.getMessage();
            showBackendError(activity);
        }
    }

    public static void showBackendError(IFSActivityController activity) {
        Utils.showConfirmationDialog(activity, Utils.getStringResource(R.string.AlertTitle_Sorry), Utils.getStringResource(R.string.AlertMessage_BackendServerError), new DeeplinkDialogEvent());
    }

}
