package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.core.models.response.SubscriptionModel;

import app.configuration.ConfigRegistry;
import app.session.SessionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Transfer rules that come from the user's configuration. */
public final class TransferUtils {

    private TransferUtils() {
    }

    /** Whether the user's configuration lets recurring transfers be edited. */
    public static boolean isRecurringTransferEditable() {
        UserConfigurationDataContainer user = ConfigRegistry.get(UserConfigurationDataContainer.class);
        return user != null && user.isEditRecurringTransferEnabled();
    }

    /** The kinds of scheduled transfer. */
    public enum ScheduleTransferType {
        ACTIVE
    }

    /** Whether the user's configuration offers scheduled transfers. */
    public static boolean isScheduledTransferEnabled() {
        UserConfigurationDataContainer user = ConfigRegistry.get(UserConfigurationDataContainer.class);
        return user != null && user.isScheduledTransferEnabled();
    }

    /** The scheduled transfers the session holds, or null before they are loaded. */
    public static Subscriptions getCachedSubscriptions() {
        return (Subscriptions) SessionManager.getInstance().getDataContainer(Subscriptions.class.getName());
    }

    public static boolean hasCachedSubscriptions() {
        return getCachedSubscriptions() != null;
    }

    /** Forgets the loaded scheduled transfers, so they are loaded again. */
    public static void invalidateCache() {
        SessionManager.getInstance().removeDataContainer(Subscriptions.class.getName());
    }

    /** Drops the scheduled transfer with this id from those the session holds. */
    public static void clearCachedSubscription(String subscriptionId) {
        Subscriptions cached = getCachedSubscriptions();
        if (cached != null) {
            cached.getSubscriptions().removeIf(s -> s.getSubscriptionId().equals(subscriptionId));
        }
    }

    public static Subscriptions toSubscriptions(List<SubscriptionModel> models) {
        List<Subscription> list = new ArrayList<>();
        for (SubscriptionModel m : models) {
            list.add(new Subscription(m.getSubscriptionId(), m.getFromAccountId(), m.getToAccountId(), m.getAmount(),
                    m.getFrequency(), m.getSubscriptionActions() != null ? m.getSubscriptionActions() : new ArrayList<>()));
        }
        return new Subscriptions(list);
    }

    /** Orders scheduled transfers by their source account, then their id. */
    public static class SubscriptionComparator implements Comparator<Subscription> {
        @Override
        public int compare(Subscription a, Subscription b) {
            int byAccount = String.valueOf(a.getFromAccountId()).compareTo(String.valueOf(b.getFromAccountId()));
            return byAccount != 0 ? byAccount : String.valueOf(a.getSubscriptionId()).compareTo(String.valueOf(b.getSubscriptionId()));
        }
    }

    /** What a transfer form's entries amount to: valid, or the first thing wrong with them. */
    public enum ValidationResult {
        VALID, FROM_NOT_SELECTED, TO_NOT_SELECTED, AMOUNT_NOT_ENTERED, AMOUNT_INVALID, AMOUNT_UNDER_MINIMUM,
        AMOUNT_OVER_AVAILABLE, AMOUNT_OVER_MAXIMUM, TO_AND_FROM_ACCTS_SAME, PERSONAL_ACC_TRANSFER
    }

    /** How a payment to a loan is applied. */
    public enum LoanOverpaymentDisplayOption {
        REGULAR, EXCESS_TO_PRINCIPAL, EXCESS_TO_INTEREST, PRINCIPAL_ONLY, INTEREST_ONLY, ESCROW_ONLY, FEES_ONLY
    }

    /** A typed amount without its currency symbol, grouping commas and spaces; "" for none. */
    public static String normalizeAmount(String amount) {
        return amount == null ? "" : amount.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim();
    }

    /** The smallest amount that can be moved or deposited. */
    public static float getMinimumAmount() {
        return 0.01f;
    }

    public static String getMaximumAmount() {
        return Utils.getStringResource(R.string.tranfer_max_amount);
    }

    /**
     * Checks a transfer's accounts and normalized amount, in the order the form asks for them;
     * with verifySourceFunds, the amount must not exceed the source's balance.
     */
    public static ValidationResult validateTransfer(Account from, Account to, String amount, boolean verifySourceFunds) {
        if (from == null) {
            return ValidationResult.FROM_NOT_SELECTED;
        }
        if (to == null) {
            return ValidationResult.TO_NOT_SELECTED;
        }
        if (TextUtils.isEmpty(amount)) {
            return ValidationResult.AMOUNT_NOT_ENTERED;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            return ValidationResult.AMOUNT_INVALID;
        }
        if (value.compareTo(new BigDecimal(String.valueOf(getMinimumAmount()))) < 0) {
            return ValidationResult.AMOUNT_UNDER_MINIMUM;
        }
        if (value.compareTo(new BigDecimal(getMaximumAmount())) > 0) {
            return ValidationResult.AMOUNT_OVER_MAXIMUM;
        }
        if (from.getAcctIdentifier().equals(to.getAcctIdentifier())) {
            return ValidationResult.TO_AND_FROM_ACCTS_SAME;
        }
        if (verifySourceFunds && from.getBalance() != null && value.compareTo(new BigDecimal(normalizeAmount(from.getBalance()))) > 0) {
            return ValidationResult.AMOUNT_OVER_AVAILABLE;
        }
        return ValidationResult.VALID;
    }
}
