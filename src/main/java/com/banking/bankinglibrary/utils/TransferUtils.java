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

import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

    // The business transfer form (InjectionTargetDelegate)

    /** A server error message that names its text after an error code, e.g. "25140: Transfers are paused"; group 1 is the text. */
    public static final Pattern ERROR_MESSAGE_PATTERN = Pattern.compile("^\\s*\\w+\\s*:\\s*(.+)$", Pattern.DOTALL);

    /** The bank's time zone: the blocked window's times are shown in it. */
    public static final String SERVER_TIME_ZONE = "America/New_York";

    /** The message's text that the pattern picks out, or null when it does not match. */
    public static String matchErrorMessage(String message, Pattern pattern) {
        if (message == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(message);
        return matcher.matches() ? matcher.group(1).trim() : null;
    }

    /** The kinds of transfer the form makes: between accounts, or a loan payment applied in a chosen way. */
    public enum TransferType {
        INTERNAL, LOAN_PAYMENT
    }

    /** The form's request types: 10 the transfer, 11 and 12 its fee quote (a fixed or a typed amount). */
    public static TransferType getTransferType(int requestType, LoanOverpaymentDisplayOption option) {
        return option == null || option == LoanOverpaymentDisplayOption.REGULAR ? TransferType.INTERNAL : TransferType.LOAN_PAYMENT;
    }

    public static boolean isInternalTransfer(TransferType type) {
        return type == TransferType.INTERNAL;
    }

    public static String getTransactionCode(TransferType type) {
        return type == TransferType.INTERNAL ? "XFER" : "LNPMT";
    }

    public static String getTransactionSubCode(TransferType type) {
        return type == TransferType.INTERNAL ? "DEPOSIT" : "LOAN";
    }

    /** How a loan payment is applied: to what is due (REGULAR) or to one part of the loan. */
    public static String getOverpaymentCategory(LoanOverpaymentDisplayOption option) {
        return option == null ? LoanOverpaymentDisplayOption.REGULAR.name() : option.name();
    }

    public static String toPaymentCode(String category) {
        return category.replace("_", "");
    }

    /** A payment that pays the loan off is sent as PAYOFF whatever the option. */
    public static String getPaymentOptionType(boolean isPayOff, LoanOverpaymentDisplayOption option) {
        return isPayOff ? "PAYOFF" : option.name();
    }

    /** Options whose amount the bank knows (the interest, escrow or fees due), so none is typed. */
    public static boolean isFixedAmountOption(LoanOverpaymentDisplayOption option) {
        return option == LoanOverpaymentDisplayOption.INTEREST_ONLY || option == LoanOverpaymentDisplayOption.ESCROW_ONLY
                || option == LoanOverpaymentDisplayOption.FEES_ONLY;
    }

    /** A payment to a loan may be applied in one of the overpayment ways. */
    public static boolean supportsOverpayment(Account account) {
        return account != null && account.getAccountTypeEnum() == Account.AccountTypeEnum.LOAN;
    }

    /** The legacy request of the form's request type: 1005 the transfer, 1066 and 1065 the fee quote of a fixed or a typed amount. */
    public static int getRequestCode(int requestType) {
        return requestType == 10 ? 1005 : requestType == 11 ? 1066 : 1065;
    }

    /** The message id that goes with the request: the loading dialog (102). */
    public static int getProgressMessageId(int requestType) {
        return 102;
    }

    public static String getAccountLabel(Account account) {
        return account.getName();
    }

    public static String getAccountTypeLabel(String accountType) {
        return accountType == null ? "" : accountType.substring(0, 1) + accountType.substring(1).toLowerCase(java.util.Locale.US).replace('_', ' ');
    }

    /** The user's transfer settings (memo), from the user configuration. */
    public static TransferConfiguration getTransferSettings() {
        return ConfigRegistry.get(TransferConfiguration.class);
    }

    /** The refusal of the last transfer, when the bank refused it for its blocked window. */
    private static ErrorDataContainer blockedError() {
        SessionManager session = SessionManager.getInstance();
        for (int type : new int[]{1005, 1065, 1066}) {
            ErrorDataContainer error = session.getErrorContainer(type);
            if (error != null && error.getErrorCode() != null && Utils.isTransferBlockedError(error)) {
                return error;
            }
        }
        return null;
    }

    public static boolean isTransferBlocked() {
        return blockedError() != null;
    }

    /** The time now, shown in the bank's time zone while transfers are blocked. */
    public static long getServerTimestamp() {
        return System.currentTimeMillis();
    }
}
