/*
 * Builds the transfers screen as a ViewPager2 of one or two fragment tabs, chosen from the
 * session's multi-account mode and the scheduled-transfer setting. Each tab is registered under a
 * fixed fragment id. After recreation, reattachFragments maps restored fragments back to those
 * ids, so forwardRecipient can find the TransfersFragment. Results from the add-recipient flow
 * (request 99, result 3) are turned into an IntraFIRecipient and forwarded to that fragment. If
 * the fragment is absent, the cached recipient containers are dropped instead. The default
 * navigation item follows the same multi-account check as the tab choice.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BmaTransfersFragment;
import com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment;
import com.banking.bankinglibrary.activities.fragment.TransfersFragment;
import com.banking.bankinglibrary.adapters.TransferTabsAdapter;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import recipient.IntraFIRecipient;
import app.session.SessionManager;
import tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class TransferActivity extends IFSActivityController
{
    /**
     * Set in onCreate and cleared in onDestroy, so onDestroy assumes onCreate got past that
     * assignment.
     */
    public WeakReference<TransferActivity> weakSelf = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.transfer_activity, null);

        // Defaults to false when the extra is missing, which enables the Up arrow. When launched
        // as a bottom-navigation item, Up is disabled.
        boolean isBottomNav = getIntent().getBooleanExtra(
                "IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        visible = isBottomNav;
        actionBarWrapper.setHomeAsUpEnabled(!isBottomNav);

        weakSelf = new WeakReference<>(this);

        // Set up the tab layout. This contains the items that will be on each tab
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tab_layout);
        final ViewPager2 viewPager = (ViewPager2) findViewById(R.id.transfer_view_pager);
        TransferTabsAdapter adapter = new TransferTabsAdapter(this);

        // Pass along any extra info we might get from the intent that spawned the activity
        String toTransfer = getIntent().getStringExtra("pay button to Transfer");
        // The extra may be null; it is still copied into the bundle. The bundle goes to the main
        // transfer tab but not the scheduled tab, which gets null arguments.
        Bundle transferArgs = new Bundle();
        transferArgs.putString("pay button to Transfer", toTransfer);

        // Which tabs to display is determined based on whether scheduled transfers
        // are enabled and whether or not the user is in multi-account mode
        if (SessionManager.getInstance().isMultiAccountMode())
        {
            // No Tabs: Just Make a new Transfers BMA fragment
            tabLayout.setVisibility(View.GONE);
            // Multi-account mode always wins: even with scheduled transfers enabled, only the BMA
            // tab is added, under bma_transfer_fragment_id.
            adapter.addTab(BmaTransfersFragment.class,
                    Utils.getStringResource(R.string.transfer_tab_title_transfers),
                    R.id.bma_transfer_fragment_id, transferArgs);
        }
        else
        {
            // If scheduled transfers are enabled then display that tab as well

            if (TransferUtils.isScheduledTransferEnabled())
            {
                // Display two tabs: Make a new Transfer and a new Scheduled Transfer
                tabLayout.setVisibility(View.VISIBLE);
                // The tab strip uses the primary brand color as background. Unselected text uses a
                // color that contrasts with it, while the indicator and selected text use the
                // secondary color.
                tabLayout.setBackgroundColor(BrandingColors.getPrimaryColor());
                tabLayout.setSelectedTabIndicatorColor(BrandingColors.getSecondaryColor());
                tabLayout.setTabTextColors(
                        Utils.getContrastingColor(BrandingColors.getPrimaryColor()),
                        BrandingColors.getSecondaryColor());
                configureToolbarScrollFlags();

                adapter.addTab(TransfersFragment.class,
                        Utils.getStringResource(R.string.transfer_tab_title_transfers),
                        R.id.transfer_fragment_id, transferArgs);

                adapter.addTab(ScheduledTransferFragment.class,
                        Utils.getStringResource(R.string.transfer_tab_title_scheduled),
                        R.id.schedule_transfer_fragment_id, null);

                // Called before setAdapter, so it selects page 0 of an empty pager; the first tab
                // shown is the transfers tab either way.
                viewPager.setCurrentItem(0);
            }
            else
            {
                // No Tabs: Just Make a new Transfer Fragment

                tabLayout.setVisibility(View.GONE);
                adapter.addTab(TransfersFragment.class,
                        Utils.getStringResource(R.string.transfer_tab_title_transfers),
                        R.id.transfer_fragment_id, transferArgs);
            }

        }

        // Attach the pages to the view pager and link the tabs to it
        viewPager.setAdapter(adapter);
        // The mediator must be attached after the adapter is set, so the tabs mirror the adapter's
        // pages: one tab in the single-tab cases, two when scheduled transfers are enabled.
        adapter.createTabMediator(tabLayout, viewPager).attach();

        // A saved state means the fragment manager has restored the tab fragments. They are
        // re-registered so that getFragmentById can resolve them again.
        if (null != savedInstanceState)
        {
            reattachFragments();
        }
    }

    @Override
    public StaticNavigationItem getDefaultNavigationItem()
    {
        // Mirrors the tab choice in onCreate: in multi-account mode the BMA transfers item is the
        // default, otherwise the standard transfers item.
        if (SessionManager.getInstance().isMultiAccountMode())
        {
            return StaticNavigationItem.BMA_TRANSFERS;
        }
        else
        {
            return StaticNavigationItem.TRANSFERS;
        }
    }

    @Override
    public boolean isFragmentStateEnabled()
    {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request 99 with non-null data is handled here. Any other result code for it, such
        // as 1, is dropped without calling super. Request 99 with null data falls through to
        // super.
        final int ADD_INTRA_FI_RECIPIENT = 99;

        if ((ADD_INTRA_FI_RECIPIENT == requestCode) && (null != data))
        {
            final int ADD_RECIPIENT_SUCCESSFUL = 3;
            if (ADD_RECIPIENT_SUCCESSFUL == resultCode)
            {
                String id =
                        data.getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY");
                // For example, a result of 3 with id "A1" forwards a recipient built from "A1". A
                // missing id extra yields a recipient built with null.
                forwardRecipient(new IntraFIRecipient(id));
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Both calls run on every resume, including returns from the add-recipient flow, not just
        // the first display.
        AnalyticsTracker.trackState(IfsAppState.TRANSFER_SCHEDULE);
        AnalyticsTracker.trackSection(IfsAppSection.TRANSFERS);
    }


    public final void forwardRecipient(IntraFIRecipient recipientInfo)
    {
        // Only TransfersFragment is registered under transfer_fragment_id, so the cast holds. In
        // multi-account mode nothing is registered under that id and the lookup returns null.
        TransfersFragment transfersFragment =
                (TransfersFragment) getFragmentById(R.id.transfer_fragment_id);
        if (null != transfersFragment)
        {
            transfersFragment.onRecipientAdded(recipientInfo);
        }
        else
        {
            // Without a fragment to receive the recipient, both session containers are removed by
            // their class names, so the next read does not use data from before the addition.
            SessionManager.getInstance().removeDataContainer(
                    IntraFIRecipientsDataContainer.class.getName());
            SessionManager.getInstance().removeDataContainer(
                    EpoxyIntraFIRecipientsResponse.class.getName());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        weakSelf.clear();
    }

    /**
     * Walks the fragments restored by the support fragment manager and registers each known tab
     * type under the id used when it was added. Fragments of any other type are ignored.
     */
    public void reattachFragments()
    {
        List<Fragment> currentFragmentList =
                getSupportFragmentManager().getFragments();
        for (Fragment fragment : currentFragmentList)
        {
            if (fragment instanceof TransfersFragment)
            {
                registerFragment((IfsFragmentController) fragment, R.id.transfer_fragment_id);
            }
            else if (fragment instanceof ScheduledTransferFragment)
            {
                registerFragment((IfsFragmentController) fragment,
                        R.id.schedule_transfer_fragment_id);
            }
            else if (fragment instanceof BmaTransfersFragment)
            {
                registerFragment((IfsFragmentController) fragment,
                        R.id.bma_transfer_fragment_id);
            }
        }
    }
}
