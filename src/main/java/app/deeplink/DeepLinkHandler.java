/*
 * Routes an incoming deep-link Uri to an in-app navigation item, picking the lookup by the Uri
 * host. For the "sso" host the path is looked up as an item. The "public" and "app" hosts also
 * look up the path as an item id. Any other host is itself the item id and must also be a
 * registered static item. Each successful branch builds a NavigationRequest flagged as coming from
 * a deep link and hands it to NavigationManager. When nothing matches, a logged-in user sees a
 * sorry dialog, while a logged-out user has the link saved with a timestamp through MarketingUtils
 * and is sent to LoginActivity. handlePendingDeepLink later replays that saved link if it is at
 * most five minutes old, and reading the link removes it.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.AppLinkTracker;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.session.SessionManager;

import java.util.Hashtable;
import java.util.Set;

public class DeepLinkHandler
{
	/**
	 * These host names are compared exactly and case-sensitively against Uri.getHost() in
	 * handleDeepLink. They are public and not final, so other code can reassign them.
	 */
	public static String publicHost = "public";
	public static String appHost = "app";
	public static String ssoHost ="sso";
	
	/**
	 * Copies each query parameter into a new table keyed by name. For a repeated name only the
	 * first value is kept, because Uri.getQueryParameter returns the first one:
	 * "?src=mail&src=sms" gives {src=mail}.
	 */
	public final Hashtable<String,Object> parseQueryParams(Uri uri)
	{
		Hashtable<String,Object> bulkData = new Hashtable<>();
		
		Set<String> queryNames = uri.getQueryParameterNames();
		for(String queryName : queryNames)
		{
			bulkData.put(queryName,uri.getQueryParameter(queryName));
		}
		
		return bulkData;
	}

	/**
	 * Uri.getHost() is null for a Uri without an authority, and equals then returns false, so such
	 * a link matches no named host.
	 */
	public boolean hostMatches(String host, Uri uri)
	{
		return host.equals(uri.getHost());
	}
	
	/**
	 * Drops only the first character (the leading slash) and trims the rest, so "/transfers" gives
	 * "transfers" and "/a/b" gives "a/b". A null or empty path gives "".
	 */
	public String getPathName(Uri uri)
	{
		String pathName = uri.getPath();
		return pathName != null && !pathName.isEmpty() ? pathName.substring(1).trim() : "";
	}

	/**
	 * handles a deep link that was stored before login, if it is still recent.
	 */
	public void handlePendingDeepLink(IFSActivityController activityController)
	{
		// This check only reads the stored link. getPendingDeepLink below reads it and removes it,
		// so a fresh link is replayed once, and a stale link is left in place here.
		if (hasRecentUnauthorizedLink())
		{
			Uri uri = Uri.parse(MarketingUtils.getPendingDeepLink().getUrl());
			// The link is replayed with an empty deepLinkUrl. If it still fails while the user is
			// logged out, displayFailureMessage stores it again with a new timestamp.
			handleDeepLink(activityController, uri, "");
		}
	}

	public boolean hasRecentUnauthorizedLink()
	{
		return MarketingUtils.hasRecentPendingDeepLink();
	}

	/**
	 * handle the deep link
	 *
	 * @param uri the deep link URI
	 */
	public void handleDeepLink(IFSActivityController activityController, Uri uri, String deepLinkUrl)
	{
		// If the link can't be handled, a logged in user sees a message;
		// otherwise the link is stored and the login activity is opened.

		if(hostMatches(ssoHost, uri))
		{
			if(!navigateToSsoItem(activityController,uri))
			{
				displayFailureMessage(activityController, uri, deepLinkUrl);
			}
		}
		else if(hostMatches(publicHost, uri) || hostMatches(appHost, uri))
		{
			// The public and app hosts resolve the same way, by the path as the item id.
			if(!navigateToItemByPath(activityController, uri))
			{
				displayFailureMessage(activityController,uri,deepLinkUrl);
			}
		}
		else if (!navigateToStaticItem(activityController, uri, deepLinkUrl))
		{
			displayFailureMessage(activityController, uri, deepLinkUrl);
		}

	}


	/**
	 * The session's login state picks the outcome: a dialog for a logged-in user, or saving the
	 * link and opening login so the link can be replayed after sign-in.
	 */
	private void displayFailureMessage(IFSActivityController activityController, Uri uri, String deepLinkUrl)
	{
		if (SessionManager.getInstance().isLoggedIn())
		{
			// Only a DeepLinkActivity controller gets a DeeplinkDialogEvent attached to the
			// dialog; any other controller passes null.
			Utils.showConfirmationDialog(activityController, Utils.getStringResource(R.string.AlertTitle_Sorry), AppLinkTracker.getDefaultMessage(), activityController instanceof DeepLinkActivity ? new DeeplinkDialogEvent() : null);

		}
		else // storing url for unauthorized and display login page.
		{
			// The link is stored before login is launched so handlePendingDeepLink can find it.
			// The stored timestamp starts its five-minute window.
			storePendingLink(uri);
			openLogin(activityController);
		}
	}

	/**
	 * Builds the same deep-link request as the path-based methods but takes the id directly;
	 * handleDeepLink does not call it. An unknown id returns false without navigating.
	 */
	public boolean navigateToItemById(IFSActivityController activityController, String id)
	{
		Item navItem = NavigationManager.INSTANCE.findItem(id);
		if (navItem != null)
		{
			NavigationManager.INSTANCE.navigate(new NavigationRequest.Builder(activityController).setItem(navItem).setPath(NavigationManager.INSTANCE.getPathFor(navItem)).setFromDeepLink(true).setLaunchId(Utils.getLastLaunchId()).build());
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * The item must pass two lookups: findItem with the host as given, then the static-item map
	 * with the host lowercased. Failing either returns false before any analytics event is sent.
	 */
	public final boolean navigateToStaticItem(IFSActivityController activityController, Uri uri, String deepLinkUrl)
	{
		String itemId = uri.getHost();
		Item navItem = NavigationManager.INSTANCE.findItem(itemId);

		if (navItem == null)
		{
			return false;
		}

		// The map is keyed by lowercase id, so a host of "Accounts" is found as "accounts" here
		// even though findItem used the original case.
		StaticNavigationItem staticNavigationItem = (StaticNavigationItem) NavigationManager.INSTANCE.getStaticNavigationItems().get(itemId.toLowerCase());
		if (staticNavigationItem == null)
		{
			return false;
		}

		// Tracking only happens after both lookups succeed, so navItem is non-null here and
		// trackQuickLink always records the plain destination from this path.
		trackQuickLink(activityController, itemId, uri, navItem);

		// Of the navigation methods, only this one forwards deepLinkUrl into the request.
		NavigationManager.INSTANCE.navigate(new NavigationRequest.Builder(activityController).setItem(navItem).setPath(NavigationManager.INSTANCE.getPathFor(navItem)).setFromDeepLink(true).setLaunchId(Utils.getLastLaunchId()).setDeepLinkUrl(deepLinkUrl).build());
		return true;
	}

	public final boolean navigateToSsoItem(IFSActivityController activityController, Uri uri)
	{
		String ssoItem = getPathName(uri);
		// The link is tracked before the lookup, so failed SSO links are recorded too. Tracking
		// resolves the label with findSsoItem, while the navigation below uses findItem, so the
		// two results come from separate lookups.
		trackSsoQuickLink(activityController, ssoItem, uri);
		Item navItem = NavigationManager.INSTANCE.findItem(ssoItem);

		if (navItem != null)
		{
			NavigationManager.INSTANCE.navigate(new NavigationRequest.Builder(activityController).setItem(navItem).setPath(NavigationManager.INSTANCE.getPathFor(navItem)).setFromDeepLink(true).setLaunchId(Utils.getLastLaunchId()).build());
			return true;
		}

		return false;
	}

	public final boolean navigateToItemByPath(IFSActivityController activityController, Uri uri)
	{
		String path = getPathName(uri);
		Item navItem = NavigationManager.INSTANCE.findItem(path);

		if (navItem != null)
		{
			NavigationManager.INSTANCE.navigate(new NavigationRequest.Builder(activityController).setItem(navItem).setPath(NavigationManager.INSTANCE.getPathFor(navItem)).setFromDeepLink(true).setLaunchId(Utils.getLastLaunchId()).build());
			return true;
		}

		return false;
	}

	/**
	 * Starts from the link's query parameters and adds a destination entry, which overwrites any
	 * query parameter with the same key. When navItem is null, the destination is recorded in the
	 * not-available format.
	 */
	public final void trackQuickLink(Context context, String itemId, Uri uri, Item navItem)
	{
		Hashtable<String, Object> bulkData = parseQueryParams(uri);
		if (navItem != null)
		{
			bulkData.put(IfsAppParameter.DESTINATION.getValue(), itemId);
		} else
		{
			bulkData.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.format(itemId));
		}
		AnalyticsTracker.setContext(context);
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICK_LINK, bulkData);
	}

	/**
	 * Records the SSO path together with the item's label when findSsoItem resolves it, and
	 * otherwise the not-available format with the path alone.
	 */
	public final void trackSsoQuickLink(Context context, String ssoUrl, Uri uri)
	{
		Hashtable<String, Object> bulkData = parseQueryParams(uri);
		Item navItem = NavigationManager.INSTANCE.findSsoItem(ssoUrl);
		if (navItem != null)
		{
			String dialogTitle = navItem.fetchLabel();
			bulkData.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_SSO_VALUE.format(ssoUrl, dialogTitle));
		} else
		{
			bulkData.put(IfsAppParameter.DESTINATION.getValue(), IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.format(ssoUrl));
		}
		AnalyticsTracker.setContext(context);
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICK_LINK, bulkData);
	}

	/**
	 * Uses a plain intent with no extras, so the pending link reaches the post-login flow only
	 * through preferences.
	 */
	public final void openLogin(IFSActivityController activity)
	{
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		activity.startActivity(loginIntent);
	}

	/**
	 * Stamps the link with the current wall-clock time. MarketingUtils writes a single preference
	 * key, so this replaces any link stored earlier.
	 */
	public final void storePendingLink(Uri uri)
	{
		String url = uri.toString();
		MarketingUtils.storePendingDeepLink(new PendingDeepLink(url, System.currentTimeMillis()));
	}
}
