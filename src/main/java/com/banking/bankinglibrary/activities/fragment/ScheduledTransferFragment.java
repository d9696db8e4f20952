/*
 * Shows the user's scheduled transfer subscriptions in a RecyclerView, loads and deletes them, and
 * lets the user reveal a remove action and confirm it in a dialog. The list is drawn from the
 * TransferUtils cache. A load or delete goes through a command when Utils.isEpoxyEnabled is true,
 * and otherwise through a ScheduledTransferInfoObj request with type 1067 or 1069, whose result
 * comes back in onServiceResult. pendingItem is the row whose remove action is showing and the one
 * a confirmed delete targets. pendingRequest marks a running load and keeps the empty state
 * hidden, and both survive recreation through the saved-instance bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.components.DragReorderCallback;
import com.banking.bankinglibrary.components.SwipeDecorator;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.AccessibilityUtils;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.bankinglibrary.viewmodel.SubscriptionViewModel;
import com.banking.core.commands.DeleteScheduledTransfersCommand;
import com.banking.core.commands.LoadSubscriptionsCommand;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionModel;
import com.banking.core.models.response.SubscriptionsModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.session.SessionManager;
import events.FeatureEvent;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import adapter.ListAdapter;
import adapter.ListItemCallback;

public class ScheduledTransferFragment extends BaseFragment implements LoadSubscriptionsCommand.Listener, DeleteScheduledTransfersCommand.DeleteScheduledTransfersListener, DragReorderCallback.Listener, ListItemCallback {

    /**
     * True from the moment loadIfNeeded starts a load until onMessage or the 1067 result clears
     * it; showEmptyState does nothing while it is set.
     */
    public boolean pendingRequest;

    public RecyclerView recyclerView;

    public ListAdapter adapter;

    /**
     * Backs the adapter: showSubscriptions replaces it with a new list and removeItem edits it in
     * place, and its indices are passed to the adapter's notify calls as positions.
     */
    public List<SubscriptionViewModel> items = new ArrayList<>();
    public FloatingActionButton addButton;

    /**
     * Whatever setPendingItem last stored; its id is saved under DELETE_TARGET_KEY, and
     * deletePendingItem reads it but does not clear it.
     */
    public SubscriptionViewModel pendingItem;
    /**
     * Non-null only when the fragment was recreated; onResume and setUserVisibleHint use it to
     * choose between reloading and restoring from the cache.
     */
    public Bundle savedState;

    public final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(hostContext, SRTEditSubscriptionActivity.class);
            // Request code 102 is shared with the details screen, so onActivityResult handles both
            // the same way.
            startActivityForResult(intent, 102);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar(0);
        // Safe here because onCreateView, which assigns addButton, runs before onActivityCreated.
        addButton.setOnClickListener(addClickListener);
        AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_LIST_PAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (102 == requestCode) {
            // Only result codes 103, 104 and 105 trigger a reload; any other result for request
            // 102 is ignored and is not passed to super.
            if ((103 == resultCode) || (104 == resultCode) || (105 == resultCode)) {
                loadIfNeeded();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = getThemedInflater(inflater).inflate(R.layout.fragment_schedule_transfer, container, false);
        recyclerView = rootView.findViewById(R.id.schedule_transfer_list);
        adapter = new ListAdapter(requireContext(), this);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SwipeDecorator(recyclerView, adapter));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                requireContext(),
                new LinearLayoutManager(getContext()).getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Drag-to-reorder is only attached when accessibility is off; otherwise the list is made
        // long-clickable and reacts through onItemLongClick.
        if (!AccessibilityUtils.isAccessibilityEnabled(getHostContext())) {
            DragReorderCallback dragCallback = new DragReorderCallback(adapter, this);
            dragCallback.setDragEnabled(true);
            dragCallback.setSwipeEnabled(false);
            new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
        } else {
            recyclerView.setLongClickable(true);
        }

        addButton = (FloatingActionButton)rootView.findViewById(R.id.schedule_transfer_btn);
        addButton.setBackgroundTintList(ColorConfig.toColorStateList(BrandingColors.getPrimaryColor()));

        savedState = savedInstanceState;
        if (savedInstanceState != null) {
            // Restoring this flag means a load that was running before recreation still keeps the
            // empty state hidden.
            pendingRequest = savedInstanceState.getBoolean("REQUEST_STATE_KEY", false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on a fresh start when a cache exists and the page is visible, or on the command
        // path whenever a cache exists; otherwise it draws whatever the cache returns, and a null
        // or empty result shows the empty state.
        if (savedState == null && TransferUtils.hasCachedSubscriptions() && getUserVisibleHint()) {
            loadIfNeeded();
        } else if (Utils.isEpoxyEnabled() && TransferUtils.hasCachedSubscriptions()) {
            loadIfNeeded();
        } else {
            // get from cache
            showSubscriptions(TransferUtils.getCachedSubscriptions(), null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != pendingItem) {
            // Lets setUserVisibleHint pass this id to fillItems after recreation, so the same row
            // shows its remove action again.
            outState.putString("DELETE_TARGET_KEY", pendingItem.getId());
        }
        outState.putBoolean("REQUEST_STATE_KEY", pendingRequest);
    }

    @Override
    public boolean onItemLongClick(SubscriptionViewModel item) {
        // The first long press reveals the remove action and makes the row pending; a second long
        // press on the same row opens the confirm dialog through editItem.
        if (item.isShowingRemove()) {
            editItem(item);
        } else {
            showRemoveFor(item, items.indexOf(item));
        }
        return true;
    }

    @Override
    public boolean canDrag(
            Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        return true;
    }

    @Override
    public void onEditRequested(SubscriptionViewModel item) {
        editItem(item);
    }

    @Override
    public void onRemoveRequested(SubscriptionViewModel item, int position) {
        showRemoveFor(item, position);
    }

    @Override
    public void onItemClick(SubscriptionViewModel item) {
        if (!item.isShowingRemove()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_DETAILS_PAGE);
            Intent intent = new Intent(getHostContext(), SRTViewActivity.class);
            // A type equal to ACTIVE's ordinal opens the details mode; every other type opens the
            // expired mode.
            AppConstants.SRTScreenMode screenMode =
                    TransferUtils.ScheduleTransferType.ACTIVE.ordinal() == item.getType() ?
                    AppConstants.SRTScreenMode.DETAILS : AppConstants.SRTScreenMode.EXPIRED;
            intent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY", screenMode.toString());
            intent.putExtra("EDIT_SUBSCRIPTION_KEY", (ScheduledTransferViewModel) item);
            startActivityForResult(intent, 102);
        }
        // Runs on every click; with a null item, setPendingItem hides the remove action on all
        // rows showing it.
        clearPendingItem();
    }

    @Override
    public void onRemoveCancelled(SubscriptionViewModel item, int position) {
        setRemoveVisible(item, false, position);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        prepareDialog(id);
        Dialog dialog;
        switch (id) {
            // 100 is used for active rows and 101 for others; both build the same confirm dialog
            // with different texts.
            case 100:
            case 101:
                dialog = createConfirmDialog(id);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Any message ends the pending state, so the empty state can appear again.
        pendingRequest = false;
    }


    @Override
    public void onServiceResult() {
        // 1067 is the load request, 1069 the delete request
        switch (SessionManager.getInstance().getCurrentRequestType()) {
            case 1067:
                pendingRequest = false;
                // The load result is only rendered from the cache here; no delete target is
                // passed, so no row starts with its remove action showing.
                showSubscriptions(TransferUtils.getCachedSubscriptions(), null);
                break;
            case 1069:
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_DELETE);
                // Removes pendingItem from the cache and the list, then shows the empty state if
                // nothing is left; any other request type is ignored.
                deletePendingItem();
                showEmptyIfNoData();
                break;
        }
    }

    @Override
    public void onLoadSuccess(SubscriptionsModel value) {
        // A null model is ignored entirely; a model with a null list skips storing but still calls
        // refreshItems.
        if (value != null) {
            List<SubscriptionModel> subscriptions = value.getSubscriptions();
            if (subscriptions != null) {
                subscriptions.size();
                Subscriptions model = TransferUtils.toSubscriptions(subscriptions);
                SessionManager.getInstance().storeDataContainer(model);
            }
            refreshItems();
        }
    }

    @Override
    public void onLoadFailure(ErrorResponse error) {
        showErrorResponse(error, "Epoxy ScheduledTransfers Error");
    }

    @Override
    public void onDeleteScheduledSuccess(FeatureEvent featureEvent) {
        refreshItems();
    }

    @Override
    public void onDeleteScheduledFailure(ErrorResponse error) {
        showErrorResponse(error, "Epoxy delete ScheduledTransfers Error");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (TransferUtils.isScheduledTransferEnabled() && isVisibleToUser) {
            // Only loads when there is neither a saved state nor a cache; otherwise it redraws
            // from the cache. For example, after recreation with a saved DELETE_TARGET_KEY of "7",
            // row "7" comes back with its remove action showing.
            if (savedState == null && TransferUtils.getCachedSubscriptions() == null) {
                loadIfNeeded();
            } else {
                String targetId = savedState != null
                        ? savedState.getString("DELETE_TARGET_KEY") : null;
                showSubscriptions(TransferUtils.getCachedSubscriptions(), targetId);
            }
        }
    }

    public final void showSubscriptions(Subscriptions model, String targetDeleteId) {
        // Null model, null list and empty list all fall through to showEmptyState.
        if (model == null) {
            showEmptyState();
            return;
        }

        List<Subscription> sourceList = model.getSubscriptions();
        if (sourceList == null || sourceList.isEmpty()) {
            showEmptyState();
            return;
        }

        rootView.findViewById(R.id.no_transfer_txt).setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Sorts the model's list in place before copying it into a fresh items list, so the rows
        // follow SubscriptionComparator order.
        sourceList.sort(new TransferUtils.SubscriptionComparator());
        items = new ArrayList<>(sourceList.size());
        fillItems(items, sourceList, targetDeleteId);
        adapter.submitList(items);
    }

    public final void showEmptyState() {
        // Skipped while a load is running, so the list does not flash empty before the result
        // arrives.
        if (!pendingRequest) {
            TextView view = rootView.findViewById(R.id.no_transfer_txt);
            view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public final void loadIfNeeded() {
        if (TransferUtils.isScheduledTransferEnabled()) {
            int requestType = SessionManager.getInstance().getCurrentRequestType();
            // No request is made while the request type already equals 1067.
            if (1067 != requestType) {
                // Set before sending, so an empty cache during the load does not show the empty
                // state.
                pendingRequest = true;
                loadSubscriptions();
            }
        }
    }

    public final void loadSubscriptions() {
        if (Utils.isEpoxyEnabled()) {
            LoadSubscriptionsCommand command = new LoadSubscriptionsCommand(requireContext(), this);
            // Both paths clear the cache before the request goes out, so the next read reflects
            // the new response.
            TransferUtils.invalidateCache();
            executeCommand(command, R.string.loading_get_srt_message, 1067);
        } else {
            ScheduledTransferInfoObj requestObj = new ScheduledTransferInfoObj(1067);
            // The legacy request carries the normalized FIID resource and the session's selected
            // account id.
            requestObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
            requestObj.setFICustomerId(SessionManager.getInstance().getSelectedAccountId());
            TransferUtils.invalidateCache();
            sendRequest(requestObj, false);
        }
    }

    public final void deleteSubscription(String subscriptionId) {
        // A null or empty id sends nothing; otherwise the id goes to the command or the legacy
        // request according to the same flag used for loading.
        if (!TextUtils.isEmpty(subscriptionId)) {
            if (Utils.isEpoxyEnabled()) {
                deleteSubscriptionOnline(subscriptionId);
            } else {
                sendDeleteRequest(subscriptionId);
            }
        }
    }

    public final void sendDeleteRequest(String subscriptionId) {
        ScheduledTransferInfoObj requestObj = new ScheduledTransferInfoObj(1069);
        requestObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        requestObj.setFICustomerId(SessionManager.getInstance().getSelectedAccountId());
        requestObj.setSubscriptionId(subscriptionId);
        sendRequest(requestObj, false);
    }

    public final void deleteSubscriptionOnline(String subscriptionId) {
        DeleteScheduledTransfersCommand command = new DeleteScheduledTransfersCommand(requireContext(), true, subscriptionId, this);

        executeCommand(command, R.string.loading_delete_srt_message, 1069);
    }

    // Show the remove action and ask for confirmation
    public final void editItem(SubscriptionViewModel item) {
        final int index = items.indexOf(item);
        // The index comes from items, so the item must be in the current list for the adapter
        // notification to hit the right row.
        setRemoveVisible(item, true, index);
        int editDialogId = item.getType() == TransferUtils.ScheduleTransferType.ACTIVE.ordinal() ?
                100 : 101;
        showDialog(editDialogId);
        // setPendingItem runs after the dialog is shown and hides the remove action on every other
        // row.
        setPendingItem(item);
    }

    // Show remove
    public final void showRemoveFor(SubscriptionViewModel item, int position) {
        setRemoveVisible(item, true, position);
        setPendingItem(item);
    }

    public final void clearPendingItem() {
        setPendingItem(null);
    }

    // Set a new pending item, hiding the remove action on all others
    public final void setPendingItem(SubscriptionViewModel item) {
        // Clear pending remove
        for (SubscriptionViewModel candidate : items) {
            if (candidate.isShowingRemove() && !candidate.equals(item)) {
                setRemoveVisible(candidate, false, items.indexOf(candidate));
            }
        }
        // Comparison uses equals, so the new item keeps its remove action while every other row
        // loses it.
        pendingItem = item;
    }

    public final void deleteCurrentItem() {
        String id = null;
        if (null != pendingItem) {
            id = pendingItem.getId();
            // The delete is only sent for a non-empty id; pendingItem stays set so the 1069 result
            // can find and remove the row.
            if (!TextUtils.isEmpty(id)) {
                deleteSubscription(id);
            }
        }
    }

    public final void setRemoveVisible(SubscriptionViewModel target, boolean showRemove, int position) {
        // The adapter is only notified when the state really changes, which avoids needless
        // rebinding of the row.
        if (target.isShowingRemove() != showRemove) {
            target.setShowRemove(showRemove);
            adapter.notifyItemChanged(position);
        }
    }

    public final void clearPendingRemove() {
        // Acts only when the pending row still shows its remove action; if not, pendingItem is
        // left as it is.
        if (null != pendingItem && pendingItem.isShowingRemove()) {
            final int itemPosition = items.indexOf(pendingItem);
            setRemoveVisible(pendingItem, false, itemPosition);
            clearPendingItem();
        }
    }

    public static boolean matchesId(String targetId, SubscriptionViewModel item) {
        // Exact, case-sensitive match, whereas fillItems compares the target id with
        // equalsIgnoreCase.
        return item.getId().equals(targetId);
    }

    public final void deletePendingItem() {
        if (null != pendingItem) {
            final String targetId = pendingItem.getId();
            // The cache entry goes first, so a later redraw from the cache no longer includes the
            // deleted row.
            TransferUtils.clearCachedSubscription(targetId);

            Optional<SubscriptionViewModel> existing = items.stream().filter(
                    item -> ScheduledTransferFragment.matchesId(targetId, item)).findFirst();
            // Only the first row with a matching id is removed; if none matches, the list is left
            // unchanged.
            existing.ifPresent(item -> removeItem(item));
        }
    }

    private void removeItem(SubscriptionViewModel item) {
        int position = items.indexOf(item);
        // Removes by index, then notifies the same position so the adapter animates that single
        // row.
        items.remove(position);
        adapter.notifyItemRemoved(position);
    }

    public final void showEmptyIfNoData() {
        // Either an empty cache or an empty list is enough to show the empty state.
        if (!TransferUtils.hasCachedSubscriptions() || items.isEmpty()) {
            showEmptyState();
        }
    }

    public final void fillItems(List<SubscriptionViewModel> items, List<Subscription> source, String targetId) {
        ScheduledTransferViewModel item;
        for (Subscription model : source) {
            // Subscriptions without actions never become rows. A row whose id matches targetId
            // ignoring case ("ABC" matches "abc") gets its remove action shown and becomes
            // pendingItem directly, without going through setPendingItem.
            if (model.getSubscriptionActions().size() > 0) {
                item = new ScheduledTransferViewModel(model);
                items.add(item);
                if (item.getId().equalsIgnoreCase(targetId)) {
                    setRemoveVisible(item, true, items.indexOf(item));
                    pendingItem = item;
                }
            }
        }
    }

    public final void retryDeleteIfPending() {
        // Needs both a built view (adapter set) and a pending row before it sends the delete.
        if (null != adapter && null != pendingItem) {
            deleteCurrentItem();
        }
    }

    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        dismissDialog();
        // The positive button dismisses the dialog and then deletes pendingItem.
        retryDeleteIfPending();
    }

    private void onDeleteCancelled(DialogInterface dialog, int id) {
        dismissDialog();
        // The negative button hides the remove action and clears the pending row.
        clearPendingRemove();
    }

    public final Dialog createConfirmDialog(int id) {
        Context context = DeviceUtils.getThemedContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final int messageId;
        // 101 gets the remove texts; 100 and any other id get the cancel texts.
        if (101 == id) {
            builder.setTitle(R.string.srt_remove_title);
            messageId = R.string.srt_remove_message;
        } else {
            builder.setTitle(R.string.srt_cancel_title);
            messageId = R.string.srt_cancel_message;
        }
        CharSequence message = Utils.getStringResource(messageId);
        builder.setMessage(message);

        // Not cancelable, so the dialog can only close through its two buttons and one of the two
        // handlers always runs.
        builder.setCancelable(false)
                .setPositiveButton(
                Utils.getStringResource(R.string.srt_cancel_positive_button),
                (dlg, i) ->     onDeleteConfirmed(dlg, i))
                .setNegativeButton(
                Utils.getStringResource(R.string.srt_cancel_negative_button),
                (dlg, i) -> onDeleteCancelled(dlg, i));
        return builder.create();
    }
}
