/*
 * Shows the account summary screen: a branded toolbar with message and settings icons, a top
 * promotions pager, and a list of displayable accounts read from the session's account details
 * container. Lifecycle methods decide whether to request account details again or redraw the
 * cached list. The overridden request callbacks (onReset, onAck, onReply, onRequestTimeout) draw
 * the list, dismiss or defer the loading dialog, and run post-login prompts. State is shared
 * through the SessionManager singleton (selected position, selected account guid, TIN accounts,
 * data containers) and through the requestState and pendingAction fields, which gate what those
 * callbacks do. In multi-account mode, choosing a TIN account stores its guid and requests details
 * again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.AccountListAdapter;
import com.banking.bankinglibrary.adapters.PromoPagerAdapter;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.components.TinTitleBarComponent;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.AccountMessageHolder;
import com.banking.bankinglibrary.utils.AccountUtils;
import com.banking.bankinglibrary.utils.AppLinkParser;
import com.banking.bankinglibrary.utils.AppLinkTracker;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.FdicBannerUtils;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.ViewAnimations;
import com.banking.core.commands.SegmintZoneCommand;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SegmintZoneResponseModel;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import app.callbacks.MessageActionListener;
import app.configuration.ConfigRegistry;
import app.deeplink.DeepLinkHandler;
import events.PendingNavigationEvent;
import app.fingerprint.FingerprintLoginManager;
import navigation.ActivityNavigator;
import prompt.PromptTracker;
import prompt.PromptTrackerProvider;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import wear.messaging.WearDataSync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;
import org.greenrobot.eventbus.EventBus;

/**
 * Account summary fragment
 */

public class AccountDetailFragment extends HiltInjectedFragment
		implements MessageActionListener, QuickBalanceHelper.TokenListener, FingerprintLoginManager.ResultCallback, PromoPagerAdapter.PromoListener, SegmintZoneCommand.Callback {

	/**
	 * Stored in pendingAction when a refresh arrives while the fragment is paused; onResume sees
	 * it, resets pendingAction to -1 and reruns markPendingRefresh, so -1 means nothing is
	 * pending.
	 */
	private static final int ACTION_PENDING_REFRESH = 1000;
	public ImageView backgroundImage;
	public FrameLayout promotionsFrame;
	/**
	 * Holds the messages for the three top account locations; loadMessagePromotions replaces it as
	 * a whole, onPromotionRemoved rebuilds the adapter from it, and showPromoIndicator reads its
	 * size.
	 */
	public List<MessageDataContainer> promoMessages = new ArrayList<MessageDataContainer>();
	public ViewPager topPromoPager;
	public PromoPagerAdapter<MessageDataContainer> promoAdapter;
	public CircleIndicator promoIndicator;

	/**
	 * Used only in multi-account mode; saved and restored under LAST_SELECTED_TIN_ACCOUNT_KEY, and
	 * compared by reference in refreshAccounts to detect that the session's selection changed.
	 */
	public TINAccount selectedTinAccount;
	@Inject
	public ActivityNavigator notificationHelper;
	public Toolbar toolbar;
	public TextView toolbarTitle;
	public RelativeLayout notificationBadgeLayout;
	public ImageView messageIcon;
	public ImageView toolbarLogo;
	public ImageView profileIcon;
	public ImageView gradientImage;
	public AppBarLayout appBarLayout;
	/**
	 * Starts as the branding primary color, may be replaced by applyToolbarColor, and is the base
	 * color for the last-login toast card.
	 */
	public int toolbarColor;
	/**
	 * Index into the filtered list from getDisplayableAccounts, not the container's full list;
	 * mirrored into the session's selected position, reset to 0 by onReset and set on each
	 * in-range click.
	 */
	public int selectedAccountIndex;
	/**
	 * Must be set through setAccountsListener before onReset runs or an account is clicked, since
	 * both call it without a null check.
	 */
	public AccountListener accountsListener;
	public PromptTracker promoTracker;
	public RecyclerView accountsRecyclerView;
	public DeepLinkHandler deepLinkHandler;
	public AppLinkParser appLinkParser;
	public int pendingAction = -1;

	/**
	 * Holds -1 while the first load started in onViewCreated is pending, 1000 after onReset and
	 * 1001 after onReply for request type 1002 or 1073; onAck skips its post-login work at 1001,
	 * and onViewCreated shows the fingerprint prompt when it is not -1.
	 */
	public int requestState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionManager.getInstance().addNetworkListener(3000L, this);
		PreferenceUtils.putInt("screenId", R.drawable.icon_accounts);
		promoTracker = PromptTrackerProvider.get();
		// Restores the session's selected position so a recreated fragment highlights the same
		// row.
		selectedAccountIndex = SessionManager.getInstance().getSelectedAccountPosition();
		deepLinkHandler = new DeepLinkHandler();
		appLinkParser = new AppLinkParser(requireActivity());
		// Matches onSaveInstanceState, which writes the key only in multi-account mode; in
		// single-account mode the field stays null.
		if (savedInstanceState != null && SessionManager.getInstance().isMultiAccountMode()) {
			selectedTinAccount = savedInstanceState.getParcelable("LAST_SELECTED_TIN_ACCOUNT_KEY");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (SessionManager.getInstance().isMultiAccountMode()) {
			outState.putParcelable("LAST_SELECTED_TIN_ACCOUNT_KEY", selectedTinAccount);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LayoutInflater localInflater = getThemedInflater(inflater);

		rootView = localInflater.inflate(R.layout.account_details_layout, container, false);

		backgroundImage = rootView.findViewById(R.id.account_background_image);
		promotionsFrame = rootView.findViewById(R.id.promotionsTopFrame);
		topPromoPager = rootView.findViewById(R.id.accounts_pager_xsell_top);
		promoIndicator = rootView.findViewById(R.id.accounts_indicator_xsell_top);
		gradientImage = rootView.findViewById(R.id.gradient_image);
		appBarLayout = rootView.findViewById(R.id.account_details_app_bar_layout);

		// The view lookups above must come first: setupToolbar resizes gradientImage, and its logo
		// step recolors the toolbar, the gradient and both icons found earlier in the same method.
		setupToolbar();
		setupAccountList();
		// getTinAccountView wraps the layout view anew on each call; here a click on the TIN bar
		// opens the TIN choice dialog.
		getTinAccountView().configure(false, (View.OnClickListener) this::onTinSwitchClicked);

		// Runs last because both promotion paths use the frame, pager and indicator found above.
		loadAccountPromotions();

		return rootView;
	}

	private void showPromoIndicator() {
		// A single promotion needs no page dots, so the indicator keeps its layout visibility
		// unless there are two or more.
		if (promoMessages.size() > 1) {
			promoIndicator.setVisibility(View.VISIBLE);
		}
	}

	private void openPendingNavigation() {
		// Removing the sticky event consumes it, so a pending navigation runs at most once even if
		// this method is posted again.
		PendingNavigationEvent event = EventBus.getDefault().removeStickyEvent(PendingNavigationEvent.class);
		if (event != null) {
			String target = event.getTarget();
			if (!TextUtils.isEmpty(target)) {
				// The special target opens notifications through the injected navigator; any other
				// target is looked up as a navigation item and opened as a deep link with the last
				// launch id, and only when the host is an IFSActivityController.
				if (target.equals("ON_DOT_NOTIFICATION")) {
					notificationHelper.openNotifications(requireContext());
				} else {
					Item item = NavigationManager.INSTANCE.findItem(target);
					if (requireActivity() instanceof IFSActivityController) {
						NavigationRequest.Builder builder = new NavigationRequest.Builder((IFSActivityController) requireActivity())
								.setItem(item).setFromDeepLink(true);
						NavigationManager navMan = NavigationManager.INSTANCE;
						navMan.navigate(builder.setDestination(navMan.resolveDestination(item)).setLaunchId(
								Utils.getLastLaunchId()).build());
					}
				}
			}
		}
	}

	private void updateToolbarElevation(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		if (appBarLayout == null) {
			return;
		}
		// Elevation steps by scroll offset: 0 at the very top, the smallest margin dimension below
		// 40, and the very-small margin dimension from 40 up; for example scrollY 25 takes
		// margin_padding_smallest and scrollY 120 takes margin_padding_very_small, both passed
		// through DeviceUtils.toPixels.
		if (scrollY == 0) {
			appBarLayout.setElevation(0);
		} else if (scrollY < 40) {
			int defaultElevation = (int) Utils.getDimensionValue(R.dimen.margin_padding_smallest);
			appBarLayout.setElevation(DeviceUtils.toPixels(getFragmentContext(), defaultElevation));
		} else {
			int scrollElevation = (int) Utils.getDimensionValue(R.dimen.margin_padding_very_small);
			appBarLayout.setElevation(DeviceUtils.toPixels(getFragmentContext(), scrollElevation));
		}
	}

	private void onTinSwitchClicked(View v) {
		showTinChoiceDialog();
	}

	private void openSettingsItem(Item item, View v) {
		// The host activity must be an IFSActivityController for this cast to succeed.
		final NavigationRequest.Builder settingsBuilder = new NavigationRequest.Builder((IFSActivityController) requireActivity())
				.setItem(item);
		NavigationManager navMan = NavigationManager.INSTANCE;
		NavigationRequest navItem = settingsBuilder.setDestination(navMan.resolveDestination(item)).setLaunchId(
				Utils.getLastLaunchId()).build();
		navMan.navigate(navItem);
	}

	private void openMessages(View v) {
		Intent messagesIntent = new Intent(getFragmentContext(),
				MessagesActivity.class);
		startActivity(messagesIntent);
	}
	
	public final void setupToolbar() {
		toolbar = rootView.findViewById(R.id.account_details_toolbar);
		// Clears the navigation icon so the summary toolbar shows no up button.
		toolbar.setNavigationIcon(null);
		toolbarColor = BrandingColors.getPrimaryColor();
		toolbar.setBackgroundColor(toolbarColor);
		setupToolbarTitle();

		setupMessageIcon();
		setupProfileIcon();
		// The gradient fills the width (-1 is MATCH_PARENT) and the screen height minus the action
		// bar height; a 2000 px screen with a 168 px action bar gives 1832 px.
		int height = Utils.getScreenHeightPixels() - Utils.getActionBarHeight();
		gradientImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, height));
		// Runs after the title and icons exist, because a non-empty logo URL hides the title and
		// recolors both icons.
		loadLogoImage(AccountUtils.getLogoImageUrl());
	}
	
	public final void setupToolbarTitle() {
		toolbarTitle = rootView.findViewById(R.id.toolbar_title);
		toolbarTitle.setVisibility(View.VISIBLE);
		toolbarTitle.setTextColor(BrandingColors.getOnPrimaryColor());
		// The host activity must be an AccountDetailActivity, which supplies the title text.
		toolbarTitle.setText(((AccountDetailActivity)requireActivity()).getTitleText());
		toolbarLogo =  rootView.findViewById(R.id.toolbar_logo_image);
	}

	public final void setupProfileIcon() {
		profileIcon = rootView.findViewById(R.id.my_profile_icon);

		NavigationManager navMan = NavigationManager.INSTANCE;

		// The icon shows when either navigation item exists, and "MySettings.Page" wins when both
		// do; with neither, the icon is gone and gets no click listener.
		if (navMan.findItem("Settings") != null || navMan.findItem("MySettings.Page") != null) {
			profileIcon.setVisibility(View.VISIBLE);
			profileIcon.setColorFilter(BrandingColors.getOnPrimaryColor());
			Item settingsItem = navMan.findItem("Settings");
			if (navMan.findItem("MySettings.Page") != null) {
				settingsItem = navMan.findItem("MySettings.Page");
			}
			if (settingsItem != null) {
				settingsItem.loadIcon(profileIcon);
				profileIcon.setContentDescription(settingsItem.fetchLabel());
				// Copied into a final local so the click lambda can capture the chosen item.
				final Item clickedItem = settingsItem;
				profileIcon.setOnClickListener((View.OnClickListener)  (v) -> {
					this.openSettingsItem(clickedItem, v);
				});
			}
		} else {
			profileIcon.setVisibility(View.GONE);
		}
	}

	public final void setupMessageIcon() {
		notificationBadgeLayout = rootView.findViewById(R.id.notification_badge_layout);
		messageIcon = rootView.findViewById(R.id.message_icon);
		NavigationManager navMan = NavigationManager.INSTANCE;
		Item messagesItem = navMan.findItem("Messages");

		// "Alerts.UI" is preferred over "Messages" only for the icon image; the badge click always
		// opens MessagesActivity, even when neither item exists.
		if (navMan.findItem("Alerts.UI") != null) {
			messagesItem = navMan.findItem("Alerts.UI");
		}

		if (messagesItem != null) {
			messagesItem.loadIcon(messageIcon);
		}
		messageIcon.setColorFilter(BrandingColors.getOnPrimaryColor());
		notificationBadgeLayout.setOnClickListener( (View.OnClickListener)(v) -> {
			this.openMessages(v);
		});

	}

	public final void setupAccountList() {
		accountsRecyclerView = (RecyclerView) findView(R.id.listAccountList);
		// With nested scrolling off, the outer NestedScrollView scrolls the list with the page,
		// and its listener drives the toolbar elevation.
		accountsRecyclerView.setNestedScrollingEnabled(false);

		NestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
		nestedScrollView.setOnScrollChangeListener(scrollListener);

		accountsRecyclerView.setContentDescription("\u00A0");
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		accountsRecyclerView.setLayoutManager(layoutManager);
		// An empty background URL leaves the background image as laid out.
		loadBackgroundImage(AccountUtils.getBackgroundImageUrl());
	}

	public final void applyToolbarColor() {
		// If either header color is 0, the toolbar falls back to white and applyIconColors falls
		// back to black, so the two stay a matched pair; for example a set header color with icon
		// color 0 still gives a white toolbar and black icons.
		if (AccountUtils.getHeaderIconColor() == 0 || AccountUtils.getHeaderColor() == 0) {
			toolbarColor = Utils.getThemeColor(R.color.white);
		} else {
			toolbarColor = AccountUtils.getHeaderColor();
		}
		toolbar.setBackgroundColor(toolbarColor);
		// The gradient is tinted with the same color as the toolbar so the two blend.
		gradientImage.setVisibility(View.VISIBLE);
		gradientImage.setColorFilter(toolbarColor);
	}

	public final void applyIconColors() {
		int iconColor;
		if (AccountUtils.getHeaderIconColor() == 0 || AccountUtils.getHeaderColor() == 0) {
			iconColor = Utils.getThemeColor(R.color.black);
		} else {
			iconColor = AccountUtils.getHeaderIconColor();
		}
		messageIcon.setColorFilter(iconColor);
		profileIcon.setColorFilter(iconColor);
	}

	@Override
	public void onStart() {
		super.onStart();
		selectNavigationTab(0);

		AccountDetailsDataContainer accountDetailsDataContainer = getAccountDetailsContainer();

		// Nothing is drawn until an account details container exists in the session; an
		// invalidated container triggers a new request, otherwise the cached list is redrawn.
		if (accountDetailsDataContainer != null) {
			if (accountDetailsDataContainer.isInvalidated()) {
				requestAccountDetails();
			} else {
				refreshAccounts();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies a refresh that arrived while paused; pendingAction is reset first so it runs
		// once.
		if (pendingAction == ACTION_PENDING_REFRESH) {
			pendingAction = -1;
			markPendingRefresh();
		}
		updateMessageCounter();
		// dismissLoginPrompt clears the shortcuts flag, so this fires once per time the flag is
		// set.
		if (SessionManager.getInstance().isShortcutsEnabled()) {
			dismissLoginPrompt();
		}
	}

	public final void refreshAccounts() {
		// If the session's selected TIN account is a different object from the one shown,
		// selectTinAccount requests fresh details and this returns without drawing the current
		// list.
		if (SessionManager.getInstance().isMultiAccountMode()) {
			TINAccountsDataContainer tinAccountsDataContainer = SessionManager.getInstance().getTinAccounts();
			TINAccount tinAccount = null;
			if (tinAccountsDataContainer != null) {
				tinAccount = tinAccountsDataContainer.getSelectedTINAccount();
			}
			if (tinAccount != null && tinAccount != selectedTinAccount) {
				selectTinAccount(tinAccount);
				return;
			}
		}
		List<Account> accounts = getDisplayableAccounts();
		showAccountsOrEmpty(accounts);
		syncSelectedTinAccount();
	}

	public final void showAccountsOrEmpty(List<Account> accounts) {
		if (accounts.isEmpty()) {
			showNoAccountMessage();
		} else {
			showAccounts(accounts);
		}
	}

	@Override
	public void onRequestTimeout() {
		int requestType = SessionManager.getInstance().getCurrentRequestType();

		// Only for request types 1002 and 1073 (requestAccountDetails sets 1073 when no-cache is
		// enabled); the timeout falls back to onReset, which draws whatever accounts the container
		// holds, and clears the "updateAcc" flag set by selectTinAccount.
		if (requestType == 1002 || requestType == 1073) {
			onReset();
			PreferenceUtils.putBoolean("updateAcc", false);
		}

	}

	public final void scheduleIndicatorShow() {
		// The Handler binds to the calling thread's looper; after 1000 ms showPromoIndicator
		// checks the promotion count at that moment.
		Handler indicatorHandler = new Handler();
		indicatorHandler.postDelayed(() ->
		{
			showPromoIndicator();
		}, 1000L);
	}

	public final void showLastLoginToast() {
		// The toast shows once per remember-me flag, because the flag is cleared before the toast
		// is built.
		if (SessionManager.getInstance().isRememberMe()) {
			SessionManager.getInstance().setRememberMe(false);

			// The user identifier is read as a yyyy-MM-dd date and reformatted with the resource
			// pattern, or the day-name, month, day, year fallback; an empty result skips the
			// toast.
			String identifierDate = SessionManager.getInstance().getUserIdentifier();
			String dateFormat = Utils.getStringResource(R.string.utc_date_format_EEE_MMM_d_yyyy);
			if (dateFormat == null) {
				dateFormat = "EEE, MMM d, yyyy";
			}
			String formattedDate = DateFormatter.convert(identifierDate,
					"yyyy-MM-dd", dateFormat);
			if (!TextUtils.isEmpty(formattedDate)) {
				CardView toastView = (CardView) getLayoutInflater().inflate(R.layout.custom_last_login_toast_layout, (ViewGroup) findView(R.id.custom_toast_last_login_card_container));
				toastView.setCardBackgroundColor(BrandingColors.getToastColor());
				toastView.setCardBackgroundColor(ColorConfig.adjust(toolbarColor, BrandingManager.toastColorRatio));

				TextView toastMessage = toastView.findViewById(R.id.last_login_message);
				LocalizationLabel lastLoginMessage = Utils.getLastLoginMessage();

				String lastLoginMessageString = "";
				if (lastLoginMessage != null) {
					lastLoginMessageString = lastLoginMessage.getStringForLocale(Utils.getSupportedLocale());
				}
				if (!TextUtils.isEmpty(lastLoginMessageString)) {
					toastMessage.setText(lastLoginMessageString);
					toastMessage.setVisibility(View.VISIBLE);
				} else {
					toastMessage.setVisibility(View.GONE);
				}

				TextView toastDate = toastView.findViewById(R.id.last_login_date);
				String lastLoginDate = Utils.getStringResource(R.string.user_last_login_label);
				if (lastLoginDate == null) {
					// The "%s" fallback prints the formatted date alone when the label resource is
					// missing.
					lastLoginDate = "%s";
				}
				toastDate.setText(String.format(lastLoginDate, formattedDate));
				Toast toast = new Toast(getFragmentContext());
				// Placed bottom center, raised 172 pixels from the bottom edge.
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 172);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(toastView);
				toast.show();
			}
		}
	}

	public final void showNoAccountMessage() {
		View noAcctMsg = findView(R.id.no_account_layout);

		if (noAcctMsg != null) {
			TextView msgLine1 = noAcctMsg.findViewById(R.id.no_data_line_1);
			TextView msgLine2 = noAcctMsg.findViewById(R.id.no_data_line_2);
			// A missing container shows no_account_error, while a container with no displayable
			// accounts shows no_account; only the second line is used.
			String noDataMessage = Utils.getStringResource(getAccountDetailsContainer() == null ? R.string.no_account_error : R.string.no_account);
			msgLine2.setText(noDataMessage);
			noAcctMsg.setVisibility(View.VISIBLE);
			msgLine1.setVisibility(View.GONE);

		}
		// The list is hidden and the promotions collapse even when the no-account layout is not
		// found.
		accountsRecyclerView.setVisibility(View.GONE);

		hidePromotionsFrame();
	}

	@Override
	public void onReply(Message msg) {
		// Dismisses or defers the loading dialog and shows the no-account state; for request types
		// 1002 and 1073 it then sets requestState 1001, which makes onAck skip its refresh, wear
		// setup and prompts, and passes the message on to handleResponse.
		markPendingRefresh();
		showNoAccountMessage();
		showLastLoginToast();
		if (msg.arg2 == 1002 || msg.arg2 == 1073) {
			requestState = 1001;
			super.handleResponse(msg);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The loading state applies only on first creation with the argument present. Single-account
		// mode also starts LoginService to fetch accounts; multi-account mode asks for the selected
		// TIN account's.
		if (getArguments() != null && getArguments().containsKey("SHOW_LOADING_DIALOG") && savedInstanceState == null) {
			// -1 keeps the fingerprint branch below from running if the view is created again on
			// this instance before a callback sets another state.
			requestState = -1;
			if (!SessionManager.getInstance().isMultiAccountMode()) {
				Intent intent = new Intent();
				intent.putExtra("KEY_GET_ACCOUNT", true);
				intent.setClass(getFragmentContext(),
						LoginService.class);
				startServiceIntent(intent);
				showLoadingDialog();
			} else {
				requestAccountDetails();
				// In multi-account mode the dialog depends on the argument's boolean value, while
				// single-account mode shows it whenever the key is present.
				if (getArguments().getBoolean("SHOW_LOADING_DIALOG")) {
					showLoadingDialog();
				}
			}
		} else if (requestState != -1) {
			FingerprintLoginManager.getInstance().showFingerprintPrompt(requireContext(), this);
		}
	}

	public final void dismissLoginPrompt() {
		// Cleared first so the next onResume does not open the tracker again.
		SessionManager.getInstance().setShortcutsEnabled(false);
		AppLinkTracker.open((IFSActivityController) requireActivity());
	}

	public final void loadAccountPromotions() {
		// Zone promotions are used only when enabled and an accounts-page zone is configured;
		// onZoneLoaded and onZoneError both fall back to message promotions when there is nothing
		// to show.
		if (Utils.isSegmintEnabled()) {
			SegmintConfiguration.SegmintZoneConfig accountsZone = ConfigRegistry.get(SegmintConfiguration.class).getAccountsPageMap();
			if (accountsZone != null) {
				SegmintZoneCommand dto = new SegmintZoneCommand(requireContext(), accountsZone.getZoneId(),
						accountsZone.getMaxCount(), this);
				dto.execute();
				return;
			}
		}
		loadMessagePromotions();
	}

	public final void loadMessagePromotions() {
		// With no messages container nothing changes, and the frame keeps whatever visibility it
		// had.
		MessagesDataContainer messagesDataContainer = (MessagesDataContainer) SessionManager.getInstance()
				.getDataContainer(MessagesDataContainer.class.getName());
		if (messagesDataContainer != null) {
			promoMessages = messagesDataContainer.getMessagesByLocations(
					MessageLocation.MOBILE_ACCOUNT_TOP_1,
					MessageLocation.MOBILE_ACCOUNT_TOP_2,
					MessageLocation.MOBILE_ACCOUNT_TOP_3);
			if (promoMessages.size() > 0) {
				promoAdapter = new PromoPagerAdapter<>(getFragmentContext(), getActivity(),
						promoMessages, this);
				topPromoPager.setCurrentItem(0);
				topPromoPager.setAdapter(promoAdapter);
				topPromoPager.setPageTransformer(true, new PromoPagerAdapter.PromoPageTransformer());
				promoIndicator.setViewPager(topPromoPager);
				// Attaching the indicator's observer lets the dots redraw when the adapter's data
				// changes.
				promoAdapter.attachObserver(promoIndicator.getDataSetObserver());
				scheduleIndicatorShow();
			} else {
				// No messages for these locations collapses the frame and slides the list up.
				hidePromotionsFrame();
			}
		}
	}

	@Override
	public void onZoneError(ErrorResponse e) {
		e.getMessage();
		loadMessagePromotions();
	}

	public final TinTitleBarComponent getTinAccountView() {
		// A new wrapper over the same layout view each call, so it keeps no state between calls.
		return new TinTitleBarComponent(findView(R.id.account_tin_layout));
	}

	public final AccountDetailsDataContainer getAccountDetailsContainer() {
		// Returns null until the session holds an account details container, which callers treat
		// as "no data yet".
		return (AccountDetailsDataContainer) SessionManager.getInstance()
				.getDataContainer(AccountDetailsDataContainer.class.getName());
	}

	@Override
	public void onAck() {
		refreshOptionsMenu();

		// Skipped when the last reply set state 1001.
		if (requestState != 1001) {
			markPendingRefresh();
			maybeStartWearSetup();
			runPostLoginPrompts();

		}
	}

	public final List<Account> getDisplayableAccounts() {
		AccountDetailsDataContainer container = getAccountDetailsContainer();
		if (container != null) {
			// Only accounts that should display in the summary are kept, and the adapter, click
			// listener and overdraft lookup all index this filtered list; with no container an
			// empty immutable list is returned.
			List<Account> accounts = container.getSortedList();
			return accounts.stream().filter(Account::shouldDisplayInAccountSummary).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	public final void scheduleNotificationNavigation() {
		Handler accountsHandler = new Handler();
		// openPendingNavigation runs 1000 ms after onReset, on the calling thread's looper.
		accountsHandler.postDelayed(this::openPendingNavigation, 1000L);
	}

	public final void selectTinAccount(TINAccount tinAccount) {
		selectedTinAccount = tinAccount;
		// The guid must be stored before requestAccountDetails, which sends it as the customer id;
		// syncSelectedTinAccount then re-reads the selection from the container and may replace
		// the field.
		SessionManager.getInstance().setSelectedAccountGuid(tinAccount.getProductUserGuid());
		AnalyticsTracker.setUserId(SessionManager.getInstance().getSelectedAccountId());
		PreferenceUtils.putBoolean("updateAcc", true);
		syncSelectedTinAccount();
		requestAccountDetails();
	}

	public final void markPendingRefresh() {
		// While paused the refresh is deferred to onResume; otherwise the loading dialog is
		// dismissed now.
		if (isPaused()) {
			pendingAction = ACTION_PENDING_REFRESH;
		} else {
			dismissLoadingDialog();
		}
	}

	public final void hidePromotionsFrame() {
		// Acts only while the frame is visible and the list exists, so a second call does nothing
		// once the frame is gone.
		if (promotionsFrame.getVisibility() == View.VISIBLE
				&& accountsRecyclerView != null) {
			promotionsFrame.setVisibility(View.GONE);
			Animation animSlideUp = AnimationUtils.loadAnimation(context,
					R.anim.accounts_slide_up);
			accountsRecyclerView.startAnimation(animSlideUp);
		}
	}

	public final boolean shouldAllowAccountSwitch() {
		FragmentActivity activity = requireActivity();
		// Only an AccountDetailActivity can deny switching, through isSinglePane; any other host
		// allows it, and the adapter receives the inverse.
		if (activity instanceof AccountDetailActivity) {
			return ((AccountDetailActivity) activity).isSinglePane();
		}
		return true;
	}

	@Override
	public void onReset() {
		// requestState becomes 1000, and the selection is reset to the first row locally and in
		// the session before the listener hears of the new list; the TIN bar, list, toast and
		// pending navigation follow.
		if (SessionManager.getInstance().isMultiAccountMode()) {
			FdicBannerUtils.show(rootView, FdicPages.HOME);
		}
		requestState = 1000;
		List<Account> accounts = getDisplayableAccounts();
		selectedAccountIndex = 0;
		SessionManager.getInstance().setSelectedAccountPosition(selectedAccountIndex);
		accountsListener.onAccountsChanged(accounts);
		syncSelectedTinAccount();
		showAccountsOrEmpty(accounts);
		showLastLoginToast();
		scheduleNotificationNavigation();
	}

	/**
	 * start fingerPrint setting activity
	 */
	public final void openFingerprintSettings(Boolean enablePrompt) {

		final Intent fingerPrintSettingsActivity = new Intent(requireContext(), FingerPrintSettingsActivity.class);
		fingerPrintSettingsActivity.putExtra("fingerprint_prompt_enable", enablePrompt);
		// Selects the last bottom navigation item: with 5 items the index is 4, and with none it
		// is -1.
		fingerPrintSettingsActivity.putExtra("BOTTOM_NAV_SELECTION_ID", NavigationManager.INSTANCE.getBottomNavItems().size() - 1);
		startActivity(fingerPrintSettingsActivity);
	}


	public final AccountListAdapter createAccountAdapter(List<Account> accounts) {
		MessagesDataContainer messagesDataContainer = (MessagesDataContainer) SessionManager.getInstance()
				.getDataContainer(MessagesDataContainer.class.getName());
		// The card message comes from the MOBILE_ACCOUNT_CARD location and is null without a
		// messages container; it is wrapped either way.
		MessageDataContainer message = messagesDataContainer != null ? messagesDataContainer.getMessageForSingleLocation(MessageLocation.MOBILE_ACCOUNT_CARD) : null;

		AccountMessageHolder messageHandler = new AccountMessageHolder(message);
		return new AccountListAdapter(requireContext(), getActivity(), accounts,
				selectedAccountIndex, messageHandler,
				accountClickListener, SessionManager.getInstance()
				.isRegDDDisplayed(), !shouldAllowAccountSwitch());
	}

	public final AccountListAdapter.OnAccountClickListener accountClickListener = new AccountListAdapter.OnAccountClickListener() {
		@Override
		public void onAccountClick(View v, int position) {
			final List<Account> accounts = getDisplayableAccounts();
			// The list is re-read at click time and the position must fall inside it: with 3
			// accounts, positions 0 to 2 are handled and any other click is ignored.
			if (accounts.size() >= position + 1) {
				Account account = accounts.get(position);
				// External broker accounts only track analytics and mark the feature known; header
				// rows skip the overdraft lookup and analytics, yet both still update the
				// selection and notify the listener.
				if (AccountUtils.isExternalBrokerAccount(account)) {
					AnalyticsTracker.trackState(IfsAppState.ACCOUNT_EXTERNAL_BROKER);
					Utils.markFeatureKnown("external_broker_feature");
				} else if (!account.getIsHeader()) {
					resolveOverdraftDisplay(account);
					if (shouldAllowAccountSwitch()) {
						AnalyticsTracker.trackState(IfsAppState.ACCOUNT_SUMMARY);
						AnalyticsTracker.trackSection(IfsAppSection.ACCOUNTS);
					}
				}
				selectedAccountIndex = position;
				SessionManager.getInstance().setSelectedAccountPosition(selectedAccountIndex);
				accountsListener.onAccountSelected(account);
			}
		}
	};

	public final void resolveOverdraftDisplay(Account account) {
		// Scans the displayable list for the account whose host value hash equals this account's
		// overdraft hash; the first match sets its display number on the passed account, and no
		// match leaves it unchanged.
		if (account.hasOverdraftAccountHash()) {
			List<Account> accountList = getDisplayableAccounts();
			for (Account filledAccount : accountList) {
				if (filledAccount.hasHostValueHash() && filledAccount.getHostValueHash().equals(account.getOverdraftAccountHash())) {
					account.setDisplayOverdraftAccount(filledAccount.getDisplayAccNumber());
					return;
				}
			}
		}
	}

	public final void syncSelectedTinAccount() {
		SessionManager sessionManager = SessionManager.getInstance();
		// Does nothing in single-account mode or without a TIN container; otherwise the field, the
		// push-notification target and the title bar all take the container's selection.
		if (sessionManager.isMultiAccountMode()) {
			TINAccountsDataContainer tinAccountsContainer = sessionManager.getTinAccounts();
			if (tinAccountsContainer != null) {
				selectedTinAccount = tinAccountsContainer.getSelectedTINAccount();
				tinAccountsContainer.setSelectedTINAccountForPushNotification(selectedTinAccount);
				getTinAccountView().showSelectedAccount(tinAccountsContainer.getSelectedTINAccountIndexed());
			}
		}
	}

	public final void showAccounts(List<Account> accounts) {
		// A new adapter is built on each call with the current selectedAccountIndex.
		showPromotionsFrame();
		accountsRecyclerView.setVisibility(View.VISIBLE);
		accountsRecyclerView.setAdapter(createAccountAdapter(accounts));
		View noAcctMsg = findView(R.id.no_account_layout);
		if (noAcctMsg != null) {
			noAcctMsg.setVisibility(View.GONE);
		}
	}

	public final void maybeStartWearSetup() {
		QuickBalanceHelper quickBalance = QuickBalanceHelper.getInstance();
		// Requires support and a non-zero wear status, then either a connection with a token, or
		// the app installed with the wear permission preference on and either no token requested
		// yet or a live connection; for example installed, permission on, token requested and not
		// connected does nothing.
		if (quickBalance.isSupported() && SessionManager.getInstance().getWearStatus() != 0) {
			if (quickBalance.isConnected() && quickBalance.hasToken()
					|| quickBalance.isInstalled()
					&& PreferenceUtils.getBoolean("isWearPermissionEnabled")
					&& (!quickBalance.isTokenRequested() || quickBalance.isConnected())) {
				// The listener is registered before connecting and sending the balance.
				quickBalance.setTokenListener(this);
				quickBalance.registerReceivers();
				quickBalance.connect();
				quickBalance.sendBalance();
			}
		}
	}

	public final void requestAccountDetails() {
		AccountDetailsInfoObj accountDetailsRequest = new AccountDetailsInfoObj();
		// The customer id is the session's selected account guid, so selectTinAccount must store
		// the guid before calling this.
		accountDetailsRequest.setFIID(Utils.getStringResource(R.string.fiid));
		accountDetailsRequest.setFICustomerId(SessionManager.getInstance().getSelectedAccountGuid());
		SessionManager sessionManager = SessionManager.getInstance();
		TINAccountsDataContainer tinAccountsContainer = sessionManager.getTinAccounts();
		if (sessionManager.isMultiAccountMode() && tinAccountsContainer != null) {
			TINAccount selectedTinAccount = sessionManager.getTinAccounts().getSelectedTINAccount();
			// The retail flag is set only in multi-account mode with a TIN container, and is false
			// when no TIN account is selected.
			accountDetailsRequest.setRetailTinSelected(selectedTinAccount != null && selectedTinAccount.isRetailTin());
		}
		AccountDetailsDataContainer container = getAccountDetailsContainer();
		// Request type 1073 is set only when a container exists with no-cache enabled; otherwise
		// the request keeps its default type.
		if (container != null && container.isNoCacheEnabled()) {
			accountDetailsRequest.setRequestType(1073);
		}
		sendRequest(accountDetailsRequest);
	}

	public void setAccountsListener(AccountListener listener) {
		this.accountsListener = listener;
	}

	@Override
	public void onPromotionsClosed() {
		// Hides the pager and indicator but leaves promotionsFrame visible, unlike
		// hidePromotionsFrame.
		topPromoPager.setVisibility(View.GONE);
		promoIndicator.setVisibility(View.GONE);

		Animation animSlideUp = AnimationUtils.loadAnimation(context,
				R.anim.accounts_slide_up);
		accountsRecyclerView.startAnimation(animSlideUp);
	}

	public final void showTinChoiceDialog() {
		TINAccountsDataContainer tinAccounts = SessionManager.getInstance().getTinAccounts();
		// Lists the active TIN accounts with the current one preselected, and routes the choice
		// through selectTinAccount; the session must hold a TIN container.
		TinChoiceBottomSheetDialogFragment.newInstance(tinAccounts.getActiveTINAccounts(), tinAccounts.getSelectedTINAccount(),
				(tinAccount) -> {
					this.selectTinAccount(tinAccount);
				}).show(requireActivity().getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
	}

	public final void updateMessageCounter() {
		// Asks the controller to refresh, then reads the badge count; the content description is
		// updated only for counts above zero.
		IFSActivityController.requestRefresh();
		int count = IFSActivityController.getNotificationBadgeCount();
		TextView counter = notificationBadgeLayout.findViewById(R.id.counter);
		if (count > 0) {
			counter.setVisibility(View.VISIBLE);
			counter.setText(String.format(Utils.getSupportedLocale(), "%d", count));
			messageIcon.setContentDescription(Utils.getAccessibilityMessage(count));
		} else {
			counter.setVisibility(View.GONE);
		}

	}

	@Override
	public void hidePageIndicator() {
		promoIndicator.setVisibility(View.GONE);
	}

	@Override
	public void onPromotionRemoved(int position) {
		// A new adapter over the same promoMessages list replaces the old one, the indicator is
		// rebound, and the pager returns to the given position.
		promoAdapter = new PromoPagerAdapter<>(getFragmentContext(), getActivity(),
				promoMessages, this);
		topPromoPager.setAdapter(promoAdapter);
		topPromoPager.setPageTransformer(true, new PromoPagerAdapter.PromoPageTransformer());
		promoIndicator.setViewPager(topPromoPager);
		topPromoPager.setCurrentItem(position);
	}

	/**
	 * Callback from {@link SegmintZoneCommand}
	 */
	@Override
	public void onZoneLoaded(SegmintZoneResponseModel response) {
		// Offers get their own adapter; a null response or no offers falls back to message
		// promotions.
		if (response != null && response.getOffers().size() > 0) {
			PromoPagerAdapter adapter = new PromoPagerAdapter<>(
					getFragmentContext(), getActivity(),
					response.getOffers(), this);
			topPromoPager.setCurrentItem(0);
			topPromoPager.setAdapter(adapter);
			topPromoPager.setPageTransformer(true, new PromoPagerAdapter.PromoPageTransformer());
		} else {
			loadMessagePromotions();
		}
	}

	@Override
	public void onMessageOptOut(int messageId) {
		MessagesInfoObj messagesRequest = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT);
		// The FIID passes through normalizeDiPrefix here, while requestAccountDetails sends the
		// raw resource value; the message id goes out as a decimal string.
		String customerId = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid));
		messagesRequest.setFIID(customerId);
		messagesRequest.setFICustomerId(SessionManager.getInstance().getSelectedAccountGuid());
		messagesRequest.setMessageId(Integer.toString(messageId));
		sendRequest(messagesRequest);
	}

	/**
	 * onAccountsChanged receives the displayable list from onReset, and onAccountSelected receives
	 * the account of each in-range click, header rows included.
	 */
	public interface AccountListener {
		void onAccountsChanged(List<Account> accounts);

		void onAccountSelected(Account account);
	}

	/**
	 * set the background image with given url
	 */
	public final void loadBackgroundImage(String bgImageUrl) {
		if (!TextUtils.isEmpty(bgImageUrl)) {
			Glide.with(Utils.getAppContext()).load(bgImageUrl).into(backgroundImage);
			ViewAnimations.fadeIn(backgroundImage, 750, 0);
		}
	}

	public final void loadLogoImage(String logoImageUrl) {
		// With a logo, the title becomes INVISIBLE, keeping its space, and the toolbar and icons
		// switch to the header colors; without one, the branding colors from setupToolbar stay.
		if (!TextUtils.isEmpty(logoImageUrl)) {
			Glide.with(Utils.getAppContext()).load(logoImageUrl).into(toolbarLogo);
			toolbarTitle.setVisibility(View.INVISIBLE);
			applyToolbarColor();
			applyIconColors();
			ViewAnimations.fadeIn(toolbarLogo, 750, 0);
		}
	}

	@Override
	public void onComplete(Boolean enablePrompt) {
		// The analytics state tells face unlock apart from fingerprint before the menu is
		// invalidated and the settings screen opens with the given prompt value.
		if (BiometricUtils.isFaceUnlock(getFragmentContext())) {
			AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT);
		} else {
			AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT);
		}
		refreshOptionsMenu();
		openFingerprintSettings(enablePrompt);
	}

	public final void refreshOptionsMenu() {
		requireActivity().invalidateOptionsMenu();
	}

	/**
	 * As a field initializer it exists before onCreateView, so setupAccountList can attach it.
	 */
	public final NestedScrollView.OnScrollChangeListener scrollListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
		updateToolbarElevation(v, scrollX, scrollY, oldScrollX, oldScrollY);
	};

	@Override
	public void onAuthResult(int result) {
		// Result 0 sends the balance and syncs wear data, result 1 only sends the balance, and any
		// other value does nothing.
		if (result == 0) {
			QuickBalanceHelper.getInstance().sendBalance();
			WearDataSync.sync();
		}
		if (result == 1) {
			QuickBalanceHelper.getInstance().sendBalance();
		}
	}

	public final void runPostLoginPrompts() {
		// Precedence is a pending app link, then a recent unauthorized deep link, then the
		// fingerprint prompt; the promo prompt runs only when the fingerprint prompt reports it
		// was not shown.
		if (appLinkParser.hasPending()) {
			appLinkParser.handle(getActivity());
		} else if (deepLinkHandler.hasRecentUnauthorizedLink()) {
			deepLinkHandler.handlePendingDeepLink((IFSActivityController) getActivity());
		} else if (!FingerprintLoginManager.getInstance().showFingerprintPrompt(requireContext(), this)) {
			promoTracker.recordVisit();
			promoTracker.showPromptIfNeeded();
		}
		// The notification permission is requested with code 7 only while the preference flag is
		// unset, and the flag is stored right after the request.
		if (!PreferenceUtils.getBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN")) {
			PermissionUtils.requestPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS, 7);
			PreferenceUtils.putBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN", true);
		}
	}

	public final void showPromotionsFrame() {
		promotionsFrame.setVisibility(View.VISIBLE);
	}
}
