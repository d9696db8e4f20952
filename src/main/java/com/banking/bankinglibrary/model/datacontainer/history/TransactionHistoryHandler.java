package com.banking.bankinglibrary.model.datacontainer.history;

import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.core.models.response.AccountTransactionsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.configuration.ConfigRegistry;

/**
 * The history of the account on screen, shared by the history screens: it is fetched in pages of
 * PAGE_DAYS days, newest first, back MAX_PAGES pages. It keeps the loaded transactions, the filter
 * query and the list the filter leaves. Pages come from the Epoxy service when the user
 * configuration enables it, else from the legacy history request.
 */
public class TransactionHistoryHandler {

    static final int PAGE_DAYS = 30;
    static final int MAX_PAGES = 3;

    private static TransactionHistoryHandler accountHistoryData;

    private final String accountId;
    private final boolean epoxyEnabled;
    private final List<HistoryItem> historyList = new ArrayList<>();
    private final List<HistoryItem> displayList = new ArrayList<>();
    private String filterQuery;
    private int pagesRequested;
    private int pagesLoaded;
    private Object lastPage;

    TransactionHistoryHandler(String accountId, boolean epoxyEnabled) {
        this.accountId = accountId;
        this.epoxyEnabled = epoxyEnabled;
    }

    public static TransactionHistoryHandler getAccountHistoryData() {
        return accountHistoryData;
    }

    /** Starts an empty history for the account; the one held before is dropped. */
    public static void setAccountHistoryData(Account account) {
        EpoxyCBSConfiguration epoxy = ConfigRegistry.get(EpoxyCBSConfiguration.class);
        accountHistoryData = new TransactionHistoryHandler(account.getAcctIdentifier(),
                epoxy != null && epoxy.getCBS() != null && epoxy.getCBS().isEnabled());
    }

    public static EpoxyTransactionHistoryResponse getEpoxyTransactionHistoryResponse(AccountTransactionsModel model) {
        List<HistoryItem> items = new ArrayList<>();
        if (model.getTransactions() != null) {
            for (AccountTransactionsModel.Transaction transaction : model.getTransactions()) {
                items.add(new HistoryItem(transaction.getDate(), transaction.getDescription(), transaction.getAmount()));
            }
        }
        return new EpoxyTransactionHistoryResponse(model.getAccountId(), items);
    }

    public boolean isEpoxyEnabled() {
        return epoxyEnabled;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean matchAccountId(String id) {
        return accountId != null && accountId.equals(id);
    }

    /** Adds a page from the Epoxy service; true when it added transactions. A page is taken once. */
    public boolean onNextSetOfData(EpoxyTransactionHistoryResponse page) {
        return addPage(page, page.getTransactions());
    }

    /** Adds a page of the legacy history request; true when it added transactions. */
    public boolean onNextSetOfData(TransactionHistoryContainer page) {
        return addPage(page, page.getTransactions());
    }

    private boolean addPage(Object page, List<HistoryItem> items) {
        if (page == lastPage) {
            return false;
        }
        lastPage = page;
        pagesLoaded = pagesRequested;
        if (items == null || items.isEmpty()) {
            return false;
        }
        historyList.addAll(items);
        applyFilter();
        return true;
    }

    /** The request for the next page, or null when every page has been asked for. */
    public TransactionHistoryInfoObj getNextSetOfData() {
        if (!areMoreTransactionsAvailable()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -PAGE_DAYS * pagesRequested);
        String endDate = format.format(day.getTime());
        day.add(Calendar.DAY_OF_YEAR, -(PAGE_DAYS - 1));
        pagesRequested++;
        return new TransactionHistoryInfoObj(accountId, null, format.format(day.getTime()), endDate);
    }

    public boolean areMoreTransactionsAvailable() {
        return pagesRequested < MAX_PAGES;
    }

    /** Forgets the page asked for last when its answer never came, so it is asked for again. */
    public void rollback() {
        if (pagesRequested > pagesLoaded) {
            pagesRequested--;
        }
    }

    public boolean hasHistory() {
        return !historyList.isEmpty();
    }

    public List<HistoryItem> getHistoryList() {
        return historyList;
    }

    public List<HistoryItem> getHistoryDisplayList() {
        return displayList;
    }

    /** Newest transactions come first. */
    public boolean isDescending() {
        return true;
    }

    public String getFilterQuery() {
        return filterQuery;
    }

    /** Filters by description, ignoring case; an empty query shows all. True when it changed. */
    public boolean updateFilter(String query) {
        String normalized = query == null || query.isEmpty() ? null : query;
        if (normalized == null ? filterQuery == null : normalized.equals(filterQuery)) {
            return false;
        }
        filterQuery = normalized;
        applyFilter();
        return true;
    }

    private void applyFilter() {
        displayList.clear();
        String query = filterQuery == null ? null : filterQuery.toLowerCase(Locale.ROOT);
        for (HistoryItem item : historyList) {
            if (query == null || (item.getDescription() != null
                    && item.getDescription().toLowerCase(Locale.ROOT).contains(query))) {
                displayList.add(item);
            }
        }
    }
}
