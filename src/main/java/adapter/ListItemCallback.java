package adapter;

import com.banking.bankinglibrary.viewmodel.SubscriptionViewModel;

/** What the user does to a row of a ListAdapter. */
public interface ListItemCallback {
    void onItemClick(SubscriptionViewModel item);

    boolean onItemLongClick(SubscriptionViewModel item);

    void onEditRequested(SubscriptionViewModel item);

    void onRemoveRequested(SubscriptionViewModel item, int position);

    void onRemoveCancelled(SubscriptionViewModel item, int position);
}
