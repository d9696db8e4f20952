/*
 * Shows a Quick Balance hub with a current-device row, a wearable row and an account-order option,
 * and routes taps on them to their own settings screens. Whether the compact card layout is used
 * is decided once, in the constructor. onActivityCreated then sets the header, the card margins,
 * each section's label and its visibility. onResume refreshes the two status texts and the sort
 * option each time the screen returns. All tappable views send their clicks to this fragment's
 * onClick, which picks the target activity by view id.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;

import app.session.SessionManager;

public class QuickAccessFragment extends BaseFragment {

    // Modern UI without multi-account mode uses the edge-to-edge card layout
    public boolean isCompactLayout;

    public QuickAccessFragment() {
        // Computed once per fragment instance. A later change of enrollment or multi-account mode
        // does not update it, so every layout choice below uses the value from construction.
        isCompactLayout =
                Utils.isModernEnrollmentEnabled() && !SessionManager.getInstance().isMultiAccountMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The view is kept in rootView so later
        // lookups can find its children, and it is returned for the framework to attach.
        View view = getThemedInflater(inflater).inflate(R.layout.quick_access_layout,
                container, false);
        rootView = view;
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the host activity, and returning true consumes the key so the base class
        // never sees it. Any other key goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Section visibility and card margins are set only here. onResume does not call this, so a
        // section that becomes enabled or disabled later shows the change only when the view is
        // created again.
        updateMainCardLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from one of the settings screens started in onClick
        // shows the updated status text.
        updateCurrentDeviceState();
        updateAndroidWearState();
        updateSortOptionVisibility();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The row label and its status text both open the same screen. The features are marked
        // known only for a logged-in user, but the activity starts either way.
        if (viewId == R.id.qb_current_device_row || viewId == R.id.qb_current_device_state) {
            if (BaseFragment.isUserLoggedIn()) {
                Utils.markFeatureKnown("quick_balance_feature");
                Utils.markFeatureKnown("quick_balance_sort_feature");
            }
            startActivity(new Intent(getHostActivity(), QuickBalanceSettingsActivity.class));
        } else if (viewId == R.id.qb_android_wear_row || viewId == R.id.qb_android_wear_state) {
            if (BaseFragment.isUserLoggedIn()) {
                Utils.markFeatureKnown("wear_feature");
            }
            startActivity(new Intent(getHostActivity(), AndroidWearSettingsActivity.class));
        } else if (viewId == R.id.qb_sort_option) {
            Intent intent = new Intent(getHostActivity(), QuickBalanceSortingActivity.class);
            startActivity(intent);
        }
    }

    public final void setClickListeners(Group viewGroup) {
        // Each view referenced by the constraint Group gets this fragment as its listener, so a
        // tap on any member reaches onClick. Calling this again just replaces the same listener.
        for (int i : viewGroup.getReferencedIds()) {
            View v = findView(i);
            v.setOnClickListener(this);
        }
    }

    public final void updateCurrentDeviceState() {
        TextView currentDeviceState = (TextView) findView(R.id.qb_current_device_state);
        String state = QuickBalanceHelper.getInstance().getQuickBalanceStatusText();

        currentDeviceState.setText(state);
        // The content description gets the same string, so accessibility services read the current
        // status instead of stale text.
        currentDeviceState.setContentDescription(state);
    }

    public final void updateAndroidWearState() {
        TextView androidWearState = (TextView) findView(R.id.qb_android_wear_state);
        String state = QuickBalanceHelper.getInstance().getWearStatusText();

        androidWearState.setText(state);
        androidWearState.setContentDescription(state);
    }

    public final void updateCurrentDeviceSection() {
        Group currentDeviceGroup = (Group) findView(R.id.qb_current_device_group);
        TextView currentDeviceRow = (TextView) findView(R.id.qb_current_device_row);

        // The compact layout shows a capitalized label but keeps the uncapitalized string as the
        // content description. The non-compact layout uses the current-device string for both.
        if (isCompactLayout) {
            currentDeviceRow.setText(Utils.capitalize(Utils.getStringResource(R.string.qb_text)));
            currentDeviceRow.setContentDescription(Utils.getStringResource(R.string.qb_text));
        } else {
            currentDeviceRow.setText(Utils.getStringResource(R.string.qb_current_device));
            currentDeviceRow.setContentDescription(Utils.getStringResource(R.string.qb_current_device));
        }

        // Click listeners are attached only when the group is shown. A hidden group keeps whatever
        // listeners it had before.
        if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled()) {
            currentDeviceGroup.setVisibility(View.VISIBLE);
            setClickListeners(currentDeviceGroup);
        } else {
            currentDeviceGroup.setVisibility(View.GONE);
        }
    }

    public final void updateAndroidWearSection() {
        Group androidWearGroup = (Group) findView(R.id.qb_android_wear_group);

        if (QuickBalanceHelper.getInstance().isWearEnabled()) {
            androidWearGroup.setVisibility(View.VISIBLE);
            setClickListeners(androidWearGroup);
        } else {
            androidWearGroup.setVisibility(View.GONE);
        }
    }

    public final void updateMainCardLayout() {
        // The header shows only for a logged-in user outside the compact layout. For example, a
        // logged-out user in the full layout gets no header.
        if (BaseFragment.isUserLoggedIn() && !isCompactLayout) {
            setHeaderVisible(true);
        } else {
            setHeaderVisible(false);
        }

        CardView cardView = (CardView) findView(R.id.qb_cardview);
        ViewGroup.MarginLayoutParams mL = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();

        // The compact layout removes the start and end margins. In landscape it then sets left,
        // top and right from dimension resources and the bottom to 0.
        if (isCompactLayout) {
            mL.setMarginStart(0);
            mL.setMarginEnd(0);
            if (Utils.isLandscape()) {
                final int landscapeMargin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                final int tabCardViewMarginTopAdjustment = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
                mL.setMargins(landscapeMargin, tabCardViewMarginTopAdjustment, landscapeMargin, 0);
            }
        }

        updateCurrentDeviceSection();
        updateAndroidWearSection();
    }

    public final void updateSortOptionVisibility() {
        TextView sortOptionView = (TextView) findView(R.id.qb_sort_option);
        QuickBalanceHelper quickBalanceHelper = QuickBalanceHelper.getInstance();

        CardView cardViewAccountList = (CardView) findView(R.id.qb_cardview_account_list);
        // Gets the same margin treatment as the main card. Because this runs on every resume and
        // the values are fixed, repeating it gives the same margins.
        ViewGroup.MarginLayoutParams mLAccountList = (ViewGroup.MarginLayoutParams) cardViewAccountList.getLayoutParams();

        if (isCompactLayout) {
            mLAccountList.setMarginStart(0);
            mLAccountList.setMarginEnd(0);
            if (Utils.isLandscape()) {
                final int landscapeMargin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                final int tabCardViewMarginTopAdjustment = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
                mLAccountList.setMargins(landscapeMargin, tabCardViewMarginTopAdjustment, landscapeMargin, 0);
            }
        }

        // Example: logged in, enabled for the current user, quick balance off, wear permission on
        // gives true and the option shows. A logged-out user never sees it.
        boolean show = BaseFragment.isUserLoggedIn() && quickBalanceHelper.isEnabledForCurrentUser() &&
                (quickBalanceHelper.isQuickBalanceOn() || quickBalanceHelper.isWearPermissionOn());
        if (show) {
            // Only the compact layout replaces the text. Otherwise the label from the layout file
            // stays.
            if (isCompactLayout) {
                sortOptionView.setText(Utils.capitalize(Utils.getStringResource(R.string.qb_account_order_label)));
            }
            sortOptionView.setVisibility(View.VISIBLE);
            sortOptionView.setOnClickListener(this);
        } else {
            sortOptionView.setVisibility(View.GONE);
        }
    }
}
