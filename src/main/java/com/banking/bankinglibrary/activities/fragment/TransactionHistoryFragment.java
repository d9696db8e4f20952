/*
 * Shows one account's transaction history as a paged RecyclerView list with a search box that
 * filters it. The history state for the current account lives in the shared
 * TransactionHistoryHandler.getAccountHistoryData() object. Each page comes from either an
 * AccountTransactionsCommand or requestTransactionHistory, is left in SessionManager as a data
 * container, and is merged by refreshHistoryData. updateEmptyState then chooses between the list
 * and a message, and may ask for another page. Search text goes from the SearchView through a
 * weakly held listener to filterHistory, and a query that arrives before the SearchView exists is
 * replayed through a main-looper Handler. onCreate must run before onCreateView, which builds the
 * views and the handler before calling bindAccount.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.TransactionHistoryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.AccountUtils;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.FdicUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.AccountTransactionsCommand;
import com.banking.core.models.response.AccountTransactionsModel;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.appbar.AppBarLayout;

import app.callbacks.TextListener;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import app.ui.TextFontHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for search text and for the results of the account transactions command, so
 * both search and paging results end up calling back into this fragment.
 */
public class TransactionHistoryFragment extends BaseFragment implements TextListener, AccountTransactionsCommand.Listener {

    /**
     * Created as a LinearLayoutManager in onCreateView. The scroll listener casts it back to that
     * type, so replacing it with another manager type would make that cast fail.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Set to true by loadMoreTransactions. The scroll listener asks for another page only while
     * this is true.
     */
    public boolean loadingMore = false;

    /**
     * Reloads the list from whatever page is currently stored in the session.
     */
    @Override
    public void onHistoryRefreshed() {
        refreshHistoryData();
    }

    /**
     * Stays null until setupAdapter runs with history data present. resetHistoryState sets it back
     * to null so that the next setupAdapter call builds a fresh adapter for the newly bound
     * account.
     */
    public TransactionHistoryAdapter adapter;

    /**
     * Recomputed in onCreate from the screen configuration. It selects between the
     * toolbar-with-title layout (true) and the layout where the search view is shown or hidden as
     * a whole (false).
     */
    public boolean compactLayout = true;

    /**
     * Handed to the adapter constructor, so one object receives both the adapter's own callbacks
     * and account selection.
     */
    public interface OnAccountSelectedListener extends TransactionHistoryAdapter.AccountListener {
        void onAccountSelected(Account account);
    }

    public OnAccountSelectedListener accountListener;

    /**
     * A null account leaves everything unchanged. If the shared history belongs to another
     * account, or there is no history (the id is then null and never equal), the adapter and error
     * state are reset first. applyAccountHistory then restores or replaces the history, and init
     * redraws. This needs the views from onCreateView to exist.
     */
    public void bindAccount(Account account) {
        this.account = account;
        if (account != null) {
            if (!account.getAcctIdentifier().equals(getAccountIdFromHistory())) {
                resetHistoryState();
            }
            applyAccountHistory(account);
            init();
        }
    }

    public void setAccountListener(OnAccountSelectedListener listener) {
        this.accountListener = listener;
    }

    /**
     * Converts the command's model into the epoxy response and stores it in SessionManager under
     * its class name, which is where refreshHistoryData looks for it. A null model is ignored and
     * the loading state is not finished.
     */
    @Override
    public void onTransactionsLoaded(AccountTransactionsModel model) {

        if (model != null) {

            EpoxyTransactionHistoryResponse response = TransactionHistoryHandler.getEpoxyTransactionHistoryResponse(model);
            SessionManager.getInstance().storeDataContainer(response);

            onLoadFinished();
        }
    }

    public final void setAdapterLoadingState(boolean loading) {
        if (adapter != null) adapter.setLoading(loading);
    }

    /**
     * Passes the negated flag to the adapter. Because filterHistory passes true for any non-empty
     * query, the adapter gets false while there is search text and true when the text is cleared.
     */
    public final void updateAdapterFilter(boolean filtering) {
        if (this.adapter != null) {
            this.adapter.setFilterEnabled(!filtering);
        }
    }

    /**
     * Reads the stored page that matches the handler's mode: the epoxy response or the legacy
     * container. A page is merged only when its account id matches the handler's account. The
     * "more available" flag is read whenever a page is stored, even if it belongs to another
     * account. Example: a stored page for another account while more pages remain gives appended
     * false and hasMore true, so the next page is requested instead of redrawing.
     */
    public final void refreshHistoryData() {

        boolean appended = false;
        boolean hasMore = false;

        TransactionHistoryHandler handler = TransactionHistoryHandler.getAccountHistoryData();

        if (handler != null) {

            if (handler.isEpoxyEnabled()) {

                EpoxyTransactionHistoryResponse response = (EpoxyTransactionHistoryResponse)
                        SessionManager.getInstance().getDataContainer(
                                EpoxyTransactionHistoryResponse.class.getName()
                        );

                if (response != null) {
                    if (handler.matchAccountId(response.getAccountId())) {
                        appended = handler.onNextSetOfData(response);
                    }
                    hasMore = handler.areMoreTransactionsAvailable();
                }

            } else {

                TransactionHistoryContainer container = (TransactionHistoryContainer)
                        SessionManager.getInstance().getDataContainer(
                                TransactionHistoryContainer.class.getName()
                        );

                if (container != null) {

                    if (handler.matchAccountId(container.getAccountId())) {
                        appended = handler.onNextSetOfData(container);
                    }

                    hasMore = handler.areMoreTransactionsAvailable();
                }
            }
        }

        // The loading row is switched on before branching. Only the last branch switches it off
        // directly; in the first branch updateEmptyState or setupAdapter clears it.
        setAdapterLoadingState(true);

        if (appended) {

            updateEmptyState();

        } else if (hasMore) {

            loadMoreTransactions();

        } else {

            updateEmptyState();
            if (adapter != null) adapter.setLoading(false);
        }
    }


    /**
     * Clears the filter by passing a null query. In compact layout it restores the logout icon and
     * title that hideToolbarTitle hid, and returns false so the SearchView does its usual
     * clear-and-collapse. On wide layouts it returns true, which stops the SearchView from
     * collapsing.
     */
    public final SearchView.OnCloseListener searchCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            filterHistory(null);
            if (isCompactLayout(TransactionHistoryFragment.this)){
                getLogoutIcon(TransactionHistoryFragment.this).setVisibility(View.VISIBLE);
                getToolbarTitle(TransactionHistoryFragment.this).setVisibility(View.VISIBLE);
            }
            return !isCompactLayout(TransactionHistoryFragment.this);
        }
    };

    /**
     * Marks search as expanded. On wide layouts the view is always forced open and visible. In
     * compact layout it stays iconified unless defaultExpanded is true. In both cases the view is
     * enabled and left without focus.
     */
    public final void expandSearch(boolean defaultExpanded) {
        searchExpanded = true;
        if (!compactLayout) {
            searchView.setIconified(false);
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setIconified(!defaultExpanded);
        }

        searchView.setEnabled(true);
        searchView.clearFocus();
    }

    /**
     * Does nothing when there is no SearchView, because clearSearchQuery then returns false.
     * Otherwise the wide layout removes the view from the layout, while the compact layout only
     * disables it.
     */
    public void hideSearchBar() {
        if (clearSearchQuery()) {
            searchExpanded = false;
            if (!compactLayout) {
                searchView.setEnabled(false);
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setEnabled(false);
            }
        }
    }

    /**
     * Runs when the search icon is clicked. Only in compact layout are the logout icon and title
     * hidden; searchCloseListener shows them again.
     */
    private void hideToolbarTitle(View view) {
        if (compactLayout) {
            logoutIcon.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so the SearchView that owns this listener
     * does not keep the fragment reachable. Both callbacks return false, which leaves the
     * SearchView's default handling in place.
     */
    public static class SearchQueryListener implements SearchView.OnQueryTextListener {

        public final WeakReference<TextListener> fragmentRef;

        public SearchQueryListener(TextListener listener) {

            fragmentRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            TextListener listener = fragmentRef.get();
            if (listener != null) {
                listener.onTextEntered(query);
            }
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            TextListener listener = fragmentRef.get();
            if (listener != null) {
                listener.onTextChanged(newText);
            }
            return false;
        }
    }

    /**
     * These static accessors let the anonymous listeners read and change the fragment's fields
     * through an explicit fragment reference.
     */
    public static boolean isCompactLayout(TransactionHistoryFragment f){
        return f.compactLayout;
    }
    public static ImageView getLogoutIcon(TransactionHistoryFragment f){
        return f.logoutIcon;
    }
    public static TextView getToolbarTitle(TransactionHistoryFragment f){
        return f.toolbarTitle;
    }
    /**
     * Both are assigned only in compact layout when the toolbar is found, and stay null otherwise.
     * The close listener reads them only after checking compactLayout.
     */
    public ImageView logoutIcon;
    public TextView toolbarTitle;

    public static RecyclerView.LayoutManager getLayoutManager(TransactionHistoryFragment f){
        return f.layoutManager;
    }
    public static boolean isLoadingMore(TransactionHistoryFragment f){
        return f.loadingMore;
    }
    /**
     * Returns the value it just stored.
     */
    public static boolean setLoadingMore(TransactionHistoryFragment f, boolean value){
        f.loadingMore = value;
        return value;
    }
    public static TransactionHistoryFragment getHostFragment(TransactionHistoryFragment f){
        return f.hostFragment;
    }
    public static void loadMoreFromHost(TransactionHistoryFragment f){
        f.loadMoreTransactions();
    }
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);

            // Example: 5 visible children with the first at position 15 and 20 items in total give
            // 5 + 15 >= 20, so a page is requested if loadingMore is set.
            int visibleChildCount = getLayoutManager(TransactionHistoryFragment.this).getChildCount();
            int totalItemCount = getLayoutManager(TransactionHistoryFragment.this).getItemCount();
            int firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager(TransactionHistoryFragment.this)).findFirstVisibleItemPosition();

            // Request the next page once the end of the list is reached
            if (isLoadingMore(TransactionHistoryFragment.this) &&
                    (visibleChildCount + firstVisibleItemPosition >= totalItemCount)) {

                // The flag is cleared before the request and set again afterwards. It ends up true
                // whether or not loadMoreTransactions got past its guards.
                setLoadingMore(TransactionHistoryFragment.this, false);

                if (getHostFragment(TransactionHistoryFragment.this) != null) {

                    loadMoreFromHost(getHostFragment(TransactionHistoryFragment.this));

                    setLoadingMore(TransactionHistoryFragment.this, true);
                }
            }
        }
    };
    /**
     * Set to this in onCreateView. Until then it is null, and the scroll listener skips paging.
     */
    public TransactionHistoryFragment hostFragment;
    public TextView noResultText;
    /**
     * May turn out to be the no-result text itself when the layout has no separate container for
     * it (see onCreateView).
     */
    public View noResultLayout;
    public View noResultSeparator;
    public Account account;
    /**
     * Zero means no error. It is set from arg1 in onMessage during request type 1003, cleared on
     * rollback and in resetHistoryState, and saved across recreation.
     */
    public int errorCode;
    public String errorText;
    public boolean detailsShown;
    public RecyclerView recyclerView;
    public SearchView searchView;
    /**
     * A query that arrives through onTextToggle before a SearchView exists. setupSearchView
     * replays it later.
     */
    public String pendingQuery;
    public SearchQueryHandler handler;
    public boolean searchExpanded;
    /**
     * Records the logout event. Only a host that implements IFSActivityController is asked to
     * clear its fragment selection; any other host gets just the analytics event.
     */
    private void onLogoutClick(View v) {
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
        FragmentActivity act = getActivity();
        if (act instanceof IFSActivityController) {
            ((IFSActivityController) act).clearFragmentSelection();
        }
    }

    private void onBackClick(View v) {
        requireActivity().onBackPressed();
    }

    /**
     * Runs on the main looper, so a query posted from setupSearchView is applied on a later turn
     * of the main thread. Only what == 1 is handled: it passes the bundled query to onTextToggle
     * with true, which expands the search and fills it in. onTextChanged and onDestroy remove
     * pending messages of this kind.
     */
    public static class SearchQueryHandler extends Handler {

        public final WeakReference<TextListener> listenerRef;

        public SearchQueryHandler(TextListener listener) {
            super(Looper.getMainLooper());
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message message) {

            TextListener listener = listenerRef.get();
            if (listener != null && 1 == message.what) {

                Bundle data = message.getData();
                String query = data.getString("TRANSACTION_SEARCH_QUERY");

                listener.onTextToggle(query, true);
            }
        }
    }

    /**
     * Returns null when no history object exists, so bindAccount treats that case as a different
     * account.
     */
    public final String getAccountIdFromHistory() {
        TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
        return data != null ? data.getAccountId() : null;
    }

    /**
     * Clears the text, then expands with defaultExpanded false. The compact layout stays
     * iconified, while the wide layout stays open and visible.
     */
    public void clearSearchAndCollapse() {
        if (clearSearchQuery()) {
            expandSearch(false);
        }
    }

    /**
     * Forgets the adapter and any error so that the next render starts clean. The shared history
     * object itself is not touched.
     */
    public final void resetHistoryState() {
        adapter = null;
        detailsShown = false;
        errorCode = 0;
        errorText = null;
    }


    /**
     * Requires a non-null account. If the shared history already belongs to this account, its
     * saved filter query goes back into the search box, and the second argument is true when rows
     * exist or more can be fetched. Otherwise the shared history is replaced for this account and
     * the search box is cleared.
     */
    public final void applyAccountHistory(Account account) {

        TransactionHistoryHandler data =
                TransactionHistoryHandler.getAccountHistoryData();

        if (data != null &&
                data.matchAccountId(account.getAcctIdentifier())) {

            boolean notEmptyEpoxy =
                    data.hasHistory() ||
                            data.areMoreTransactionsAvailable();

            onTextToggle(data.getFilterQuery(), notEmptyEpoxy);

        } else {

            TransactionHistoryHandler.setAccountHistoryData(account);

            clearSearchAndCollapse();
        }
    }

    /**
     * Called on resume so that an empty search box does not stay expanded or keep focus.
     */
    public final void collapseSearchIfEmpty() {
        if (searchView != null && searchView.getQuery().length() == 0) {
            searchView.setIconified(true);
            searchView.clearFocus();
        }
    }

    /**
     * Sets the text to empty without submitting it. The return value reports whether a SearchView
     * existed, and hideSearchBar and clearSearchAndCollapse act only when it did.
     */
    public final boolean clearSearchQuery() {
        if (searchView != null) {
            searchView.setQuery(null, false);
            return true;
        }
        return false;
    }

    /**
     * The list is redrawn only when updateFilter returns true. A non-empty query then also marks
     * the search feature as known and records a success event. The adapter's filter flag is
     * updated in every case, even when there is no history data.
     */
    public void filterHistory(String query) {
        TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
        if (null != data && data.updateFilter(query)) {
            updateEmptyState();
            if (!TextUtils.isEmpty(query)) {
                Utils.markFeatureKnown("transactions_search_feature");
                AnalyticsTracker.trackEvent(IfsAppEvent.TRANSACTION_FILTER_SUCCESS);
            }
        }
        updateAdapterFilter(!TextUtils.isEmpty(query));
    }

    /**
     * With rows loaded: if nothing more can be fetched and the filtered list is empty, a "no
     * transactions found" message replaces the list; otherwise the list is shown. Without rows,
     * the message is chosen in this order: stored error, external broker text, history disabled.
     * If none applies, another page is fetched when one is available, and "no transaction found"
     * is shown otherwise.
     */
    public final void updateEmptyState() {
        TransactionHistoryHandler data = TransactionHistoryHandler.getAccountHistoryData();
        boolean hasHistory = (data != null) && data.hasHistory();
        if (hasHistory) {
            if (!data.areMoreTransactionsAvailable() && data.getHistoryDisplayList().isEmpty()) {
                noResultText.setText(Utils.getStringResource(R.string.no_transactions_found));
                noResultLayout.setVisibility(View.VISIBLE);
                if (null != noResultSeparator) {
                    noResultSeparator.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.GONE);
            } else {
                setupAdapter();
                recyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                // The disclosure is applied only when the page is enabled and either the FDIC link
                // is accessible or multi-account mode is on.
                if (AppLinkRouter.isFdicAccessible() || SessionManager.getInstance().isMultiAccountMode()) {
                    if (FdicUtils.isPageEnabled(FdicPages.TRANSACTION_HISTORY.toString()) && (AppLinkRouter.isFdicAccessible() || SessionManager.getInstance().isMultiAccountMode())) {
                        FdicUtils.applyPageDisclosure(rootView, FdicPages.TRANSACTION_HISTORY, account.getAccountType());
                    }
                }
                // Example: a history list of size 1 with more available triggers another page, so
                // that one loaded row does not stay alone on screen.
                if (data.getHistoryList() != null && data.getHistoryList().size() <= 1 &&
                        data.areMoreTransactionsAvailable()) {
                    loadMoreTransactions();
                }
            }

        } else {

            String message = null;
            if (errorCode != 0) {
                message = getErrorMessage();
            } else if (AccountUtils.isExternalBrokerAccount(account)) {

                message = context.getResources().getString(R.string.external_broker_account_message);
                // Falls back to the default broker text when the configured string is empty.
                if (TextUtils.isEmpty(message)) {
                    message = context.getResources().getString(R.string.external_broker_account_message_default);
                }

            } else if (!account.isHistoryEnabled()) {
                message = Utils.getStringResource(R.string.No_History);
            }

            if (message == null) {
                if (data != null && data.areMoreTransactionsAvailable()) {
                    loadMoreTransactions();
                } else {
                    message = context.getResources().getString(R.string.No_transaction_found);
                }
            }
            // In this branch the list stays visible even while a message is shown, unlike the
            // filtered-empty case above, which hides it.
            recyclerView.setVisibility(View.VISIBLE);

            if (message != null) {
                // Needs a non-null adapter here. The loading row is turned off and the search bar
                // hidden, because there is nothing to filter.
                setAdapterLoadingState(false);
                adapter.refresh();
                noResultText.setText(message);
                noResultLayout.setVisibility(View.VISIBLE);
                hideSearchBar();
                if (null != noResultSeparator) {
                    noResultSeparator.setVisibility(View.GONE);
                }
            } else {
                noResultLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers the error text stored by onErrorShown and otherwise falls back to the generic
     * no-history string.
     */
    public final String getErrorMessage() {
        if (!TextUtils.isEmpty(errorText)) {
            return errorText;
        } else {
            return context.getResources().getString(R.string.No_History);
        }
    }

    /**
     * Does nothing when there is no history data, and the adapter then stays null. The first call
     * creates the adapter and attaches it; later calls swap in the current display list, stop
     * loading and refresh. The list is scrolled to the top only when the history is not in
     * descending order.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter() {
        TransactionHistoryHandler transactionHistoryHandler = TransactionHistoryHandler.getAccountHistoryData();
        if (null != transactionHistoryHandler) {

            List<HistoryItem> itemList = transactionHistoryHandler.getHistoryDisplayList();
            if (adapter == null) {
                adapter = new TransactionHistoryAdapter(itemList, account, accountListener);
                recyclerView.setAdapter(adapter);
                // Gives the list a non-breaking-space content description.
                recyclerView.setContentDescription("\u00a0");
            } else {
                adapter.setItems(itemList);
                adapter.setLoading(false);
                adapter.refresh();
            }

            if (!transactionHistoryHandler.isDescending()) {
                recyclerView.scrollToPosition(0);
            }
        }

    }

    /**
     * Builds the adapter only if none exists, applies font index 13 to the no-result text, shows
     * the separator, sets view state 0, and then lets updateEmptyState decide what is visible.
     */
    public final void init() {
        if (null == adapter) {
            setupAdapter();
        }
        if (null != noResultText) {
            Typeface tf = TextFontHelper.loadFontByIndex(context, 13);
            noResultText.setTypeface(tf);
        }
        if (null != noResultSeparator) {
            noResultSeparator.setVisibility(View.VISIBLE);
        }

        setViewState(0);
        updateEmptyState();
    }

    @Override
    public void onLoadFinished() {
        super.finishLoading(false);
    }

    @Override
    public void onTextEntered(String query) {
        filterHistory(query);
    }

    /**
     * Removes a queued search replay first, so that it cannot later overwrite text the user is
     * typing.
     */
    @Override
    public void onTextChanged(String newText) {
        handler.removeMessages(1);
        filterHistory(newText);
    }

    /**
     * When collapsed is true the search is expanded, and it is fully open if the query is
     * non-empty; otherwise focus is only cleared. The query is set without submitting. Without a
     * SearchView the query is kept in pendingQuery instead.
     */
    @Override
    public void onTextToggle(String query, boolean collapsed) {
        if (null != searchView) {
            if (!TextUtils.isEmpty(query)) {
                searchView.setIconified(false);
            }
            if (collapsed) {
                expandSearch(!TextUtils.isEmpty(query));
            } else {
                searchView.clearFocus();
            }
            searchView.setQuery(query, false);
            pendingQuery = null;
        } else {
            pendingQuery = query;
        }
    }

    /**
     * Links the view to the activity's searchable configuration and installs the query, click and
     * close listeners. The IME options add a search action and turn off the full-screen extract
     * editor. On wide layouts visibility follows searchExpanded. A pending query is replayed
     * through the handler, so the handler must already exist.
     */
    public void setupSearchView(SearchView searchView) {
        this.searchView = searchView;
        if (this.searchView != null) {
            final SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final ComponentName componentName = requireActivity().getComponentName();
            this.searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
            this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
            this.searchView.setOnSearchClickListener(this::hideToolbarTitle);
            this.searchView.setOnCloseListener(searchCloseListener);
            this.searchView.setImeOptions(
                    searchView.getImeOptions() |
                            EditorInfo.IME_ACTION_SEARCH |
                            EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            if (!compactLayout) {
                this.searchView.setVisibility(searchExpanded ? View.VISIBLE : View.GONE);
                this.searchView.setIconified(false);
                this.searchView.clearFocus();
            }
            if (!TextUtils.isEmpty(pendingQuery)) {
                sendSearchQueryDelayed(pendingQuery);
            }
        }
    }

    /**
     * Sends a what = 1 message with no delay. Because it is queued, the query is applied after the
     * current main-thread work rather than inline.
     */
    public void sendSearchQueryDelayed(String query) {

        Message message = new Message();
        message.what = 1;

        Bundle data = new Bundle();
        data.putString("TRANSACTION_SEARCH_QUERY", query);

        message.setData(data);
        handler.sendMessage(message);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        errorCode = 0;
        errorText = null;
        Configuration configuration = getResources().getConfiguration();
        // Example: smallestScreenWidthDp 650 gives compact layout in portrait and wide layout in
        // landscape. A value of 720 or more is always wide, and below 600 is always compact.
        compactLayout = configuration.smallestScreenWidthDp < 720
                && (configuration.smallestScreenWidthDp < 600
                || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE);
        // Saved state wins over the arguments. The screen-tracking event fires only on a fresh
        // creation whose arguments say the account was clicked.
        if (null != bundle) {

            detailsShown = bundle.getBoolean(DETAILS_SHOW_KEY);
            errorCode = bundle.getInt(ERROR_CODE_KEY);
            errorText = bundle.getString(ERROR_TEXT_KEY);
            account = bundle.getParcelable(ACCOUNT_KEY);
        } else {

            Bundle arguments = getArguments();
            if (null != arguments) {

                account = arguments.getParcelable(ACCOUNT_KEY);

                boolean isAccountClicked = arguments.getBoolean("IS_ACCOUNT_CLICKED", false);
                if (isAccountClicked) {
                    AccountUtils.trackScreen("history", "history");
                }
            }
        }
    }

    /**
     * Keys for the values written in onSaveInstanceState and read back in onCreate.
     */
    private static final String ACCOUNT_KEY = "ACCOUNT_KEY";
    private static final String DETAILS_SHOW_KEY = "DETAILS_SHOW_KEY";
    private static final String ERROR_CODE_KEY = "ERROR_CODE_KEY";
    private static final String ERROR_TEXT_KEY = "ERROR_TEXT_KEY";

    /**
     * The order matters. The search handler is created before setupSearchView, which may post to
     * it. bindAccount runs last because it needs the list, the no-result views and the search view
     * to be in place. The account must be non-null here, since its type is read for the
     * disclosure.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.base_transaction_history_layout, container, false);
        FrameLayout detailFrame = (FrameLayout) rootView.findViewById(R.id.base_transaction_frame);
        View detailsLayout = getThemedInflater(inflater).inflate(R.layout.transaction_details_layout, container, false);

        noResultText = detailsLayout.findViewById(R.id.no_result_view);

        if (compactLayout) {

            AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.transaction_history_toolbar);

            if (null != appBarLayout) {
                Toolbar toolbar = (Toolbar) appBarLayout.findViewById(R.id.account_history_toolbar);
                if (null != toolbar) {
                    toolbar.setBackgroundColor(BrandingColors.getToolbarColor());
                    toolbarTitle = appBarLayout.findViewById(R.id.toolbar_title);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    toolbarTitle.setTextColor(BrandingColors.getIconColor());
                    toolbarTitle.setText(R.string.Account_DetailScreen_Title);
                    logoutIcon = (ImageView) appBarLayout.findViewById(R.id.logout_icon);
                    logoutIcon.setColorFilter(BrandingColors.getIconColor());
                    logoutIcon.setOnClickListener(v -> onLogoutClick(v));
                    toolbar.setNavigationContentDescription(R.string.action_bar_up_description);
                    toolbar.setNavigationIcon(ColorConfig.getNavigationIcon(BrandingColors.getIconColor()));
                    toolbar.setNavigationOnClickListener(v -> onBackClick(v));
                    if (Utils.isAccountsFeatureEnabled()) {
                        // Pads the toolbar by half the status bar height when the accounts feature
                        // is on.
                        int height = Utils.getStatusBarHeight(getHostContext());
                        toolbar.setPadding(0, height / 2, 0, 0);
                    }
                }
            }
        }
        noResultLayout = findView(R.id.no_result_view_layout);
        // Falls back to the text view when the layout has no separate container for the no-result
        // views.
        noResultLayout = (noResultLayout != null) ? noResultLayout : noResultText;
        noResultSeparator = findView(R.id.no_result_separator);
        handler = new SearchQueryHandler(this);
        detailFrame.addView(detailsLayout);
        if (AppLinkRouter.isFdicAccessible() || SessionManager.getInstance().isMultiAccountMode()) {
            FdicUtils.applyPageDisclosure(detailsLayout, FdicPages.TRANSACTION_HISTORY, account.getAccountType());
        }
        recyclerView = (androidx.recyclerview.widget.RecyclerView) findView(R.id.transaction_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        // From here on the scroll listener's paging calls run on this same fragment.
        hostFragment = this;
        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        searchView = (SearchView) findView(R.id.transaction_search_view);
        if (null != searchView) {
            setupSearchView(searchView);
        }
        bindAccount(account);
        return rootView;
    }

    /**
     * Drops any queued search replay so that it cannot reach the fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        collapseSearchIfEmpty();
    }

    /**
     * Stores the same four values that onCreate restores.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DETAILS_SHOW_KEY, detailsShown);
        outState.putParcelable(ACCOUNT_KEY, account);
        outState.putInt(ERROR_CODE_KEY, errorCode);
        outState.putString(ERROR_TEXT_KEY, errorText);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        showErrorResponse(errorResponse, "Transaction History Error");
    }

    /**
     * Does nothing for a missing account, an external broker account, an account with history
     * disabled, or when there is no history data. Otherwise it marks loading, then asks the
     * history for the next page's parameters. If there is no next page nothing is requested, but
     * the loading flags stay set. The request goes to the command in epoxy mode and to
     * requestTransactionHistory otherwise.
     */
    public final void loadMoreTransactions() {
        if (account == null ||
                AccountUtils.isExternalBrokerAccount(account) ||
                !account.isHistoryEnabled()) {
            return;
        }

        TransactionHistoryHandler data =
                TransactionHistoryHandler.getAccountHistoryData();

        if (data == null) return;

        loadingMore = true;
        if (adapter != null) {
            adapter.setLoading(true);
        }

        // On slow devices the calling thread is blocked for one second before requesting. If the
        // sleep is interrupted, the request still goes ahead.
        if (DeviceUtils.isSlowDevice()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.getMessage();
            }
        }

        TransactionHistoryInfoObj pagingObj =
                data.getNextSetOfData();

        if (pagingObj != null) {
            if (data.isEpoxyEnabled()) {

                Map<String, String> params =
                        buildHistoryParams(pagingObj);

                startHistoryRequest(params);

            } else {

                requestTransactionHistory(pagingObj, true);
            }
        }
    }

    /**
     * 1003 is the same value that onRollbackRequested and onMessage compare with the current
     * request type.
     */
    public final void startHistoryRequest(Map<String, String> params) {

        AccountTransactionsCommand task =
                new AccountTransactionsCommand(requireContext(), params, this);

        executeCommand(
                task,
                R.string.Loading_Transaction_Message,
                1003
        );
    }

    /**
     * Each start or end date that is present is parsed as yyyy-MM-dd and written out in the
     * yyyy-MM-dd HH:mm:ss pattern; missing dates are left out of the map. The account id and the
     * customer id (sent as "locationId") are always put, even when null.
     */
    public final Map<String, String> buildHistoryParams(TransactionHistoryInfoObj obj) {
        Map<String, String> params = new HashMap<>();
        if (obj.getStartDate() != null) {
            params.put("dateRangeStart", DateFormatter.convertDateFormat(DateFormatter.parseDate(obj.getStartDate(), "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
        }
        if (obj.getEndDate() != null) {
            params.put("dateRangeEnd", DateFormatter.convertDateFormat(DateFormatter.parseDate(obj.getEndDate(), "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
        }
        params.put("accountId", obj.getAccountId());
        params.put("locationId", obj.getFiCustomerId());
        return params;
    }


    /**
     * The shown message is kept as errorText only while a positive error code is stored, so that
     * getErrorMessage can show it later in place of the list.
     */
    @Override
    public void onErrorShown(String message, int requestId) {

        if (errorCode > 0) {
            this.errorText = message;
        }

        super.onErrorShown(message, requestId);
    }

    /**
     * Acts only when the current request type is 1003. The last page is rolled back, and errors
     * are cleared, only if the stored container matches the history's account. The view is
     * refreshed in either case. Returns false every time.
     */
    @Override
    public boolean onRollbackRequested() {

        if (SessionManager.getInstance()
                .getCurrentRequestType() == 1003) {

            TransactionHistoryContainer container =
                    (TransactionHistoryContainer)
                            SessionManager.getInstance().getDataContainer(
                                    TransactionHistoryContainer.class.getName()
                            );

            if (container != null) {

                TransactionHistoryHandler data =
                        TransactionHistoryHandler.getAccountHistoryData();

                if (data != null &&
                        data.matchAccountId(container.getAccountId())) {

                    data.rollback();

                    errorCode = 0;
                    errorText = null;
                }
            }

            // The loading row is turned on before updateEmptyState, which turns it off again if it
            // settles on a message.
            setAdapterLoadingState(true);

            if (adapter != null) {
                adapter.refresh();
            }

            updateEmptyState();
        }

        return false;
    }


    /** A page of the legacy history request (1003) is in the session: the list takes it. */
    @Override
    public void onResponse(Message message) {
        if (message.arg2 == 1003) {
            refreshHistoryData();
        }
    }

    /**
     * The error code is taken from arg1 only when the current request type is 1003.
     */
    @Override
    public void onMessage(Message message) {
        // A non-zero code stored here makes updateEmptyState show the error message instead of
        // fetching further pages.
        if (SessionManager.getInstance().getCurrentRequestType() == 1003) {
            errorCode = message.arg1;
        }
        super.onMessage(message);
    }
}
