/*
 * Runs a form for moving money between the user's accounts: pick a source and a destination
 * account in a chooser dialog, enter an amount or pick a loan overpayment option that fixes it,
 * add an optional memo, then submit. submitTransfer validates the input and hands off to
 * startTransfer. When Utils.isEpoxyEnabled() is true, startTransfer builds a
 * TransferMoneyRequestBody and runs a transfer or request command. Otherwise it sends a
 * TransferMoneyInfoObj through sendRequest. Results return through the command listener callbacks,
 * through onEvent (keyed on the session's current request type), or through handleMessage for
 * errors, and they lead to a confirm dialog, a pay-off check or TransferDetailActivity. The
 * selected accounts, amount, fee, overpayment option and transferInProgress flag are shared by all
 * these steps, and onSaveInstanceState and onViewCreated carry them across recreation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmTransferDialogFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinAccountChooserDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TransfersOverpaymentBottomSheetDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.AccessibilityUtils;
import com.banking.bankinglibrary.utils.AccountUtils;
import com.banking.bankinglibrary.utils.CredentialCipher;
import com.banking.bankinglibrary.utils.FdicHelper;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.FdicUI;
import com.banking.bankinglibrary.utils.LogUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.TransferUtils.LoanOverpaymentDisplayOption;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.ViewTextHelper;
import com.banking.core.commands.RequestTransferCommand;
import com.banking.core.commands.TransferMoneyCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;
import tracking.AnalyticsTracker;
import callsign.CallSignSession;
import app.fingerprint.ConfigKeys;
import app.configuration.ConfigRegistry;
import app.session.SessionManager;
import text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both command listener interfaces, so this fragment receives the success and error
 * callbacks of whichever command dispatchTransfer chose.
 */
public class InjectionTargetDelegate extends HiltInjectedFragmentTwo implements TransferMoneyCommand.Listener, RequestTransferCommand.Listener {

    /**
     * Chooser request code, passed into TinAccountChooserDialog and handed back to onAccountChosen
     * to tell which row is being filled; also passed to ViewTextHelper when building balance text.
     */
    private static final int ACCOUNT_CHOOSER_FROM = 100;
    private static final int ACCOUNT_CHOOSER_TO = 101;
    /**
     * Request types given to startTransfer: DEFAULT after confirmation or a matching pay-off,
     * FIXED for fixed-amount overpayment options, VARIABLE for user-entered amounts; TransferUtils
     * maps each to a transfer type, request code and progress message.
     */
    private static final int DEFAULT_TRANSFER_REQUEST = 10;
    private static final int FIXED_AMOUNT_REQUEST = 11;
    private static final int VARIABLE_AMOUNT_REQUEST = 12;

    /**
     * Bundle key that announceText writes and AccessibilityHandler reads, so both ends must use
     * this same constant.
     */
    private static final String ACCESSIBILITY_STRING_KEY = "ACCESSIBILITY_STRING_KEY";

    /**
     * Tag used to find the chooser dialog again in onEvent and dismissAccountChooser.
     */
    private static final String TAG_TRANSFER_TIN_ACCT_CHOOSER_DIALOG = "TRANSFER_TIN_ACCT_CHOOSER_DIALOG";

    /**
     * Intent extra removed in onEvent when an account-details response arrives and no chooser is
     * visible.
     */
    private static final String KEY_MAKE_ANOTHER_TRANSFER_KEY = "MAKE_ANOTHER_TRANSFER_KEY";

    /**
     * These keys serve both as intent extras on first creation and as saved-state keys on
     * recreation, so the same names must appear in both places.
     */
    private static final String KEY_FROM_ACCOUNT = "FROM_ACCOUNT";
    private static final String KEY_TO_ACCOUNT = "TO_ACCOUNT";
    private static final String KEY_TRANSFER_AMOUNT = "TRANSFER_AMOUNT";
    private static final String KEY_TRANSFER_FEE = "TRANSFER_FEE";
    private static final String KEY_TRANSFER_OVERPAYMENT_TYPE = "TRANSFER_OVERPAYMENT_TYPE";
    private static final String KEY_TRANSFER_IN_PROGRESS = "TRANSFER_IN_PROGRESS_KEY";
    private static final String KEY_SHOW_OVERPAYMENT_ROW = "SHOW_OVERPAYMENT_ROW";

    private static final String OVERPAYMENT_BOTTOM_SHEET_DIALOG_TAG = "TransfersOverpaymentBottomSheetDialogFragment";

    /**
     * Blocks duplicate submissions: startTransfer and sendMoneyInfo do nothing while it is true.
     * It is set when a transfer is sent and cleared by handleMessage, getPayOffAmount,
     * onViewCreated and the onEvent transfer branches.
     */
    public boolean transferInProgress;
    public View fromAccountRow;
    public View toAccountRow;
    public View topBorderRow;
    public View amountRow;
    public TextView transferTypeField;
    public View memoRow;
    public EditText memoEditText;
    public MoneyControl moneyControl;
    public Button submitButton;
    /**
     * Both accounts stay null until chosen or restored; several methods dereference them without a
     * null check once a transfer is under way.
     */
    public Account fromAccount = null;
    public Account toAccount = null;
    /**
     * Amount string, which may hold a currency symbol and grouping commas; getCleanAmount strips
     * them before the value is sent.
     */
    public String amount = null;
    /**
     * Fee already formatted as currency, or null; showConfirmDialog turns a blank value into ""
     * for display.
     */
    public String transferFee = null;
    /**
     * May become null when the intent or saved state has no option; startTransfer puts REGULAR
     * back before sending.
     */
    public LoanOverpaymentDisplayOption overpaymentOption = LoanOverpaymentDisplayOption.REGULAR;
    public View noAccountLayout;
    public View typeRow;
    public TextView accountTypeText;
    /**
     * Within this class it is only saved and restored across recreation.
     */
    public boolean showOverpaymentRow = false;

    /**
     * Receives the CallSignHelper token just before each command runs.
     */
    public CallSignSession callSignSession;

    /**
     * Replaced with a fresh UUID on each confirmation and passed only to RequestTransferCommand;
     * it is null until the first confirmation.
     */
    public String requestId;

    /**
     * Catches one error case before the superclass sees it: arg1 2008 with a SYSTEM_ERROR
     * container at index arg2 shows a warning dialog. Everything else goes to super.handleMessage.
     */
    @Override
    public void handleMessage(Message msg) {
        boolean handled = false;
        // Any message, handled or not, clears the in-progress flag, so the user can submit again
        // after an error.
        transferInProgress = false;

        int arg1 = msg.arg1;
        int arg2 = msg.arg2;

        if (arg1 == 2008) {
            final ErrorDataContainer error = SessionManager.getInstance().getErrorContainer(arg2);

            if (error != null && error.getErrorType().equals("SYSTEM_ERROR")) {
                // Prefers the text matched by ERROR_MESSAGE_PATTERN, translated. Otherwise it
                // looks up a string resource named after the error type and code. That lookup
                // returns "" when no resource exists, which leaves handled false so the superclass
                // shows its default handling.
                String matchedMessage = TransferUtils.matchErrorMessage(error.getErrorMessage(), TransferUtils.ERROR_MESSAGE_PATTERN);
                String message = matchedMessage != null
                        ? translateErrorMessage(matchedMessage)
                        : resolveErrorString(error.getErrorType(), error.getErrorCode());

                if (!TextUtils.isEmpty(message)) {
                    showWarningDialog(message, R.string.overpayment_error_amount_incorrect_dialog_title);
                    handled = true;
                }
            }
        }

        if (!handled) {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onTransferResponse(TransferResponseModel model) {
        // A null model is ignored: nothing is stored and onTransferCompleted does not run.
        if (model != null) {
            EpoxyTransferResponse response = toEpoxyResponse(model);
            // Stored by class name so openTransferDetail and getPayOffAmount can read the same
            // response on the Epoxy path.
            SessionManager.getInstance().storeDataContainer(response);
            onTransferCompleted();
        }
    }

    @Override
    public void onRequestTransferResponse(TransferResponseModel model) {
        // Same handling as onTransferResponse, for the request-transfer command.
        if (model != null) {
            EpoxyTransferResponse response = toEpoxyResponse(model);
            SessionManager.getInstance().storeDataContainer(response);
            onTransferCompleted();
        }
    }

    @Override
    public void onTransferError(ErrorResponse response) {
        // Both command types report errors with the same label.
        showErrorResponse(response, "Transfer Money Error");
    }

    @Override
    public void onRequestTransferError(ErrorResponse response) {
        showErrorResponse(response, "Transfer Money Error");
    }

    public final void showOverpaymentSheet() {
        // Dereferences toAccount, so it must only run once a destination is chosen. Picks in the
        // sheet come back through getOverpaymentItemListener.
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        TransfersOverpaymentBottomSheetDialogFragment fragment =
                TransfersOverpaymentBottomSheetDialogFragment.newInstance(
                        toAccount.getAccountType(),
                        getOverpaymentItemListener()
                );
        fragment.show(fm, OVERPAYMENT_BOTTOM_SHEET_DIALOG_TAG);
    }

    /**
     * Builds the transfer request body from the selected accounts, amount and memo.
     */
    public final TransferMoneyRequestBody buildTransferRequest(int requestType, String txnData, String userAgent) {
        // Both accounts need an owning TIN here, because their product user GUIDs are read at the
        // end.
        TINAccount fromTin = findTinAccount(fromAccount);
        TINAccount toTin = findTinAccount(toAccount);

        // getCleanAmount strips the symbol and commas: with "$" as the symbol, "$1,250.00" becomes
        // "1250.00" and parses to 1250.0. An empty amount makes parseDouble throw
        // NumberFormatException.
        double amountValue = Double.parseDouble(getCleanAmount());
        // The transaction code and sub-code come from the same transfer type, derived from
        // requestType and overpaymentOption; the payment code comes from the option's overpayment
        // category.
        String txCode = TransferUtils.getTransactionCode(
                TransferUtils.getTransferType(requestType, overpaymentOption));
        String paymentCode = TransferUtils.toPaymentCode(TransferUtils.getOverpaymentCategory(overpaymentOption));
        String accountNature = TransferUtils.getTransactionSubCode(
                TransferUtils.getTransferType(requestType, overpaymentOption));

        // txnData and userAgent pass through unchanged; startTransfer supplies the destination
        // account identifier and null for them.
        return new TransferMoneyRequestBody(
                amountValue,
                fromAccount.getAcctIdentifier(),
                getMemoText(),
                txCode,
                paymentCode,
                accountNature,
                txnData,
                userAgent,
                fromTin.getProductUserGuid(),
                toTin.getProductUserGuid()
        );
    }

    public final void submitTransfer() {
        // Clears any fee from an earlier attempt so a later confirm dialog cannot show it.
        transferFee = null;

        AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before any dialog opens over the form.
        imm.hideSoftInputFromWindow(moneyControl.getWindowToken(), 0);

        // While transfers are blocked, shows the server timestamp as HH:mm in the server time zone
        // and stops before validation.
        if (TransferUtils.isTransferBlocked()) {
            String formattedTime = StringUtils.formatDateTime(
                    TransferUtils.getServerTimestamp(),
                    "HH:mm",
                    TransferUtils.SERVER_TIME_ZONE
            );
            showErrorDialog(formattedTime, R.string.Dialog_Information_Title);
            return;
        }

        String amountToValidate;
        // Fixed-amount options validate the stored amount, which updateOverpaymentRows set to
        // "0.01". Variable transfers validate the normalized text of the money control.
        if (TransferUtils.isFixedAmountOption(overpaymentOption)) {
            amountToValidate = amount;
        } else {
            String rawAmount = getRawAmount();
            amountToValidate = TransferUtils.normalizeAmount(rawAmount);
        }

        TransferUtils.ValidationResult validation = TransferUtils.validateTransfer(
                fromAccount, toAccount, amountToValidate, isVerifySourceFundsEnabled());
        if (validation == TransferUtils.ValidationResult.VALID) {
            // On VALID the validated amount is kept. For variable transfers it is then replaced by
            // the control's raw string, which getCleanAmount cleans when the request is built.
            amount = amountToValidate;

            if (TransferUtils.isFixedAmountOption(overpaymentOption)) {
                startFixedAmountTransfer();
            } else {
                amount = moneyControl.getAmountString();
                startVariableTransfer();
            }
        } else {
            handleValidationResult(validation);
        }
    }

    /**
     * Executes the appropriate action based on transfer validation result.
     *
     * @param result The validation result
     */
    public final void handleValidationResult(TransferUtils.ValidationResult result) {
        // Each failed check maps to one action; this method only shows dialogs or opens inputs and
        // never sends anything.
        switch (result) {
            // Missing input reopens the matching control by simulating a row tap, which runs the
            // listener set in onCreateView (chooser or amount field).
            case FROM_NOT_SELECTED:
                fromAccountRow.performClick();
                break;

            case TO_NOT_SELECTED:
                toAccountRow.performClick();
                break;

            case AMOUNT_NOT_ENTERED:
                amountRow.performClick();
                break;

            case AMOUNT_INVALID:
                showAlertDialog(R.string.transfer_amount_invalid, R.string.Dialog_Information_Title);
                break;

            case AMOUNT_UNDER_MINIMUM: {
                // The minimum from TransferUtils is formatted as currency and inserted into the
                // message.
                String formattedAmount = Utils.formatCurrency(String.valueOf(TransferUtils.getMinimumAmount()));
                showErrorDialog(Utils.getFormattedString(R.string.Invalid_ammount_filled, formattedAmount),
                        R.string.Dialog_Information_Title);
                break;
            }

            case AMOUNT_OVER_AVAILABLE: {
                // The wording depends on whether a fixed-amount overpayment option is active; see
                // insufficientAmountMessage.
                String errorMessage = insufficientAmountMessage();
                showErrorDialog(errorMessage, R.string.Dialog_Information_Title);
                break;
            }

            case AMOUNT_OVER_MAXIMUM: {
                // Unlike the minimum, the maximum is passed to formatCurrency without
                // String.valueOf.
                String formattedAmount = Utils.formatCurrency(TransferUtils.getMaximumAmount());
                showErrorDialog(Utils.getFormattedString(R.string.Invalid_max_ammount_filled, formattedAmount),
                        R.string.Dialog_Information_Title);
                break;
            }

            case TO_AND_FROM_ACCTS_SAME:
                showAlertDialog(R.string.Select_dif_account, R.string.Dialog_Information_Title);
                break;

            case PERSONAL_ACC_TRANSFER:
                showAlertDialog(R.string.personal_acc_transfer_error, R.string.Dialog_Information_Title);
                break;

            // VALID and any result not listed above do nothing.
            default:
                break;
        }
    }

    @Override
    public void onEvent() {
        //A Response from server has been received and we will parse and the attempt to display it here

        int requestType = SessionManager.getInstance().getCurrentRequestType();

        // Routes on the request type of the response the session last received; types not listed
        // are ignored.
        switch (requestType) {
            // Fee preview responses: keeps the fee as formatted currency (null when empty), then
            // shows the confirm dialog. When no container is found, the fee stays as it was.
            case 1065:
            case 1066: {
                transferInProgress = false;
                TransferDetailDataContainer transferDetail = (TransferDetailDataContainer) SessionManager.getInstance().getDataContainer
                        (TransferDetailDataContainer.class.getName());

                if (transferDetail != null) {
                    String fee = transferDetail.getTransferFee();
                    if (!TextUtils.isEmpty(fee))
                        transferFee = Utils.formatCurrency(fee);
                    else
                        transferFee = null;
                }

                showConfirmDialog();
                break;
            }
            // A completed transfer sets the updateAcc preference and opens the detail screen,
            // which also finishes the host.
            case 1005:
            case 1064: {
                transferInProgress = false;
                PreferenceUtils.putBoolean("updateAcc", true);

                openTransferDetail();

                break;
            }

            // Account-details responses refresh the chooser when it is visible; otherwise the
            // make-another-transfer extra is removed and updateAcc is cleared.
            case 1002: {
                TinAccountChooserDialog dialog = (TinAccountChooserDialog) requireActivity().getSupportFragmentManager()
                        .findFragmentByTag(TAG_TRANSFER_TIN_ACCT_CHOOSER_DIALOG);

                if (dialog != null && dialog.isVisible()) {
                    dialog.refresh();
                } else {
                    getHostIntent().removeExtra(KEY_MAKE_ANOTHER_TRANSFER_KEY);
                    PreferenceUtils.putBoolean("updateAcc", false);
                }

                break;
            }
            // Pay-off check, comparing both values as formatted currency. For example, entered
            // 500.00 with a pay-off of 480.25 resets the control and amount to the pay-off and
            // asks for confirmation again; equal values send the default transfer; no pay-off
            // shows a backend error.
            case 1045: {
                String amountStr = Utils.formatCurrency(amount);
                // getPayOffAmount also clears transferInProgress, so the follow-up
                // submitDefaultTransfer is not blocked.
                String payOffAmount = getPayOffAmount();

                if (payOffAmount != null) {
                    if (!amountStr.equalsIgnoreCase(Utils.formatCurrency(payOffAmount))) { //If the amount is not paid off completely
                        moneyControl.setAmount(payOffAmount);
                        amount = Utils.formatCurrency(payOffAmount);
                        showConfirmDialog(); //Ask the user to confirm the pay-off amount
                    } else {
                        submitDefaultTransfer();
                    }
                } else {
                    showAlertDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
                }
                break;
            }
        }
    }

    private void onOverpaymentInfoClicked(View v) {
        showOverpaymentSheet();
    }

    private void onOverpaymentOptionItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The old option is kept so updateOverpaymentRows can tell when the user leaves a
        // fixed-amount option and reset the amount.
        LoanOverpaymentDisplayOption old = overpaymentOption;
        overpaymentOption = (LoanOverpaymentDisplayOption) parent.getItemAtPosition(position);
        updateOverpaymentRow(toAccount);
        updateOverpaymentRows(old);
    }

    public final void showConfirmDialog() {
        // A blank amount falls back to the normalized text of the money control.
        if (Utils.isBlank(amount)) {
            amount = TransferUtils.normalizeAmount(getRawAmount());
        }

        // A null fee becomes "", so the dialog always gets a string.
        if (Utils.isBlank(transferFee)) {
            transferFee = "";
        }

        // The positive button leads through onConfirmTransfer and regenerateRequestId to
        // submitDefaultTransfer; the negative button only dismisses.
        new ConfirmTransferDialogFragment.Builder()
            .setFromAccount(fromAccount)
            .setToAccount(toAccount)
            .setAmount(amount)
            .setFee(transferFee)
            .setOverpaymentOption(overpaymentOption)
            .setPositiveListener(confirmListener())
            .setNegativeListener(dismissDialogListener())
            .build()
            .show(requireActivity().getSupportFragmentManager(), "ConfirmTransferDialog");
    }

    @NonNull
    public final android.content.DialogInterface.OnClickListener dismissDialogListener() {
        // Cancelling only closes the dialog; amount, fee and accounts stay as they are for another
        // attempt.
        return (dialog, which) -> {
            dialog.dismiss();
        };
    }

    @NonNull
    public final android.content.DialogInterface.OnClickListener confirmListener() {
        return (dialog, which) -> {
            onConfirmTransfer(dialog, which);
        };
    }

    private void onConfirmTransfer(
            android.content.DialogInterface dialog,
            int which
    ) {
        // The dialog is closed before the request id is renewed and the transfer is sent.
        dialog.dismiss();
        regenerateRequestId();
    }

    public final void regenerateRequestId() {
        // Each confirmation gets a new id, so two confirmed submissions never share one. The
        // default transfer is sent right after.
        requestId = UUID.randomUUID().toString();

        submitDefaultTransfer();
    }

    public final void updateOverpaymentRows(LoanOverpaymentDisplayOption oldOption) {
        // Fixed options hide the amount rows and set amount to "0.01", the value submitTransfer
        // validates for them.
        if (TransferUtils.isFixedAmountOption(overpaymentOption)) {
            amountRow.setVisibility(View.GONE);
            topBorderRow.setVisibility(View.GONE);
            amount = "0.01";
        } else {
            // Only a switch away from a fixed option resets both the field and the control to
            // 0.00; switching between variable options keeps the entered amount.
            if (TransferUtils.isFixedAmountOption(oldOption)) {
                amount = "0.00";

                moneyControl.setAmount("0.00");
            }

            topBorderRow.setVisibility(View.VISIBLE);
            amountRow.setVisibility(View.VISIBLE);
        }
    }

    public final void startFixedAmountTransfer() {
        // Does nothing without a destination account.
        if (toAccount != null) {
            startTransfer(FIXED_AMOUNT_REQUEST);
        }
    }

    public final void submitDefaultTransfer() {
        // Does nothing without a destination account; reached after confirmation and after a
        // pay-off amount that matches the entry.
        if (toAccount != null) {
            startTransfer(DEFAULT_TRANSFER_REQUEST);
        }
    }

    public final void startTransfer(int requestType) {
        // Any call while a transfer is pending returns silently.
        if (transferInProgress) {
            return;
        }

        // The option can arrive as null from the intent or saved state; REGULAR is the fallback
        // used for sending.
        if (overpaymentOption == null) {
            overpaymentOption = LoanOverpaymentDisplayOption.REGULAR;
        }

        if (Utils.isEpoxyEnabled()) {
            // On the Epoxy path the flag is set before dispatch, and the destination identifier is
            // passed as txnData.
            transferInProgress = true;
            TransferMoneyRequestBody moneyData = buildTransferRequest(requestType, toAccount.getAcctIdentifier(), null);
            dispatchTransfer(moneyData, requestType);
        } else {
            TransferUtils.getTransferType(requestType, overpaymentOption);

            // sendMoneyInfo checks the flag itself, so the flag has to be set after this call;
            // setting it first would make sendMoneyInfo skip the request.
            sendMoneyInfo(requestType);
            transferInProgress = true;
        }
    }

    public boolean startVariableTransfer() {
        // Returns true when a destination exists and a variable transfer was started, false
        // otherwise.
        transferFee = null;

        boolean isInterAccount = false;
        if (toAccount != null) {
            isInterAccount = true;
            startTransfer(VARIABLE_AMOUNT_REQUEST);
        }

        return isInterAccount;
    }

    public final void openTransferDetail() {
        // The source account and its TIN must be present, since both are dereferenced for the
        // extras below.
        TINAccount srcTin = findTinAccount(fromAccount);

        Intent transferDetail = new Intent(requireContext(), TransferDetailActivity.class);

        transferDetail.putExtra("from Account", TransferUtils.getAccountLabel(fromAccount));
        transferDetail.putExtra("Transfer Account", amount);
        transferDetail.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());
        transferDetail.putExtra("displayFromTin", srcTin.getName());

        // With Epoxy enabled the transfer response surfaces via EpoxyTransferResponse,
        // otherwise via TransferDetailDataContainer.
        String message;
        // The regE text gets a trailing period; with no stored Epoxy response the message is "".
        if (Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse epoxyResponse = (EpoxyTransferResponse) SessionManager.getInstance()
                    .getDataContainer(EpoxyTransferResponse.class.getName());
            message = epoxyResponse != null
                    ? epoxyResponse.getRegE() + "."
                    : "";
        } else {
            TransferDetailDataContainer data = (TransferDetailDataContainer) SessionManager.getInstance().
                    getDataContainer(TransferDetailDataContainer.class.getName());
            message = data.getMessage() + ".";
        }
        transferDetail.putExtra("displayRegEMessage", message);

        // Destination extras are added only when a destination exists.
        if(toAccount!=null){
            TINAccount destTin = findTinAccount(toAccount);

            transferDetail.putExtra("to Account", TransferUtils.getAccountLabel(toAccount));
            transferDetail.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
            transferDetail.putExtra("displayToTin", destTin.getName());
        }

        // Finishing the host after starting the detail screen means back navigation does not
        // return to this filled form.
        startActivity(transferDetail);

        finishHost();
    }

    public final boolean isVerifySourceFundsEnabled() {
        String getValue;
        // Returns false when there are no app settings or no config value. Boolean.parseBoolean is
        // true only for "true" in any letter case.
        if (null != AppSettingsDataContainer.getInstance() && null != LogUtils.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds")) {
            getValue = LogUtils.getConfigValue(R.bool.default_verify_source_funds, "transferVerifySourceFunds");
            return Boolean.parseBoolean(getValue);
        }
        return false;
    }

    /**
     * Sends transfer money command with prepared request.
     */
    public final void sendTransferCommand(int requestCode, int messageId, TransferMoneyRequestBody moneyData) {
        // Builds the internal-transfer command with this fragment as the listener for
        // onTransferResponse and onTransferError.
        Context context = requireContext();
        TransferMoneyCommand transferMoney = new TransferMoneyCommand(
                context,
                "true",
                moneyData,
                this
        );

        CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
        // The token is copied to the session only when the helper is enabled and holds a token,
        // and always before the command runs.
        if (callSignHelper.isEnabled() && !TextUtils.isEmpty(callSignHelper.getToken())) {
            callSignSession.setToken(callSignHelper.getToken());
        }

        // requestCode and messageId come from TransferUtils through dispatchTransfer.
        executeCommand(transferMoney, messageId, requestCode);
    }

    /**
     * Sends request transfer command with prepared request.
     */
    public final void sendRequestCommand(int requestCode, int messageId, TransferMoneyRequestBody moneyData) {
        // Same flow as sendTransferCommand, but this command also carries requestId as last set by
        // regenerateRequestId.
        Context context = requireContext();
        RequestTransferCommand transferRequest = new RequestTransferCommand(
                context,
                "true",
                requestId,
                moneyData,
                this
        );

        CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
        if (callSignHelper.isEnabled() && !TextUtils.isEmpty(callSignHelper.getToken())) {
            callSignSession.setToken(callSignHelper.getToken());
        }

        // The request code and progress message id are passed through unchanged to executeCommand.
        executeCommand(transferRequest, messageId, requestCode);
    }

    public final TransferMoneyInfoObj buildMoneyInfo(int requestType, boolean isPayOffAPayment) {
        // Legacy request object, used when the Epoxy path is off; both accounts and their TINs
        // must be set.
        TINAccount fromTin = findTinAccount(fromAccount);
        TINAccount toTin = findTinAccount(toAccount);

        TransferMoneyInfoObj moneyInfoObj = new TransferMoneyInfoObj(requestType);
        moneyInfoObj.setAmount(getCleanAmount());
        moneyInfoObj.setFromAccount(fromAccount.getAcctIdentifier());
        moneyInfoObj.setToAccount(toAccount.getAcctIdentifier());
        moneyInfoObj.setUserId(fromTin.getProductUserGuid());
        moneyInfoObj.setFromFICustomerId(fromTin.getProductUserGuid());
        moneyInfoObj.setToFICustomerId(toTin.getProductUserGuid());
        // The retail flag is set when either side's TIN is retail.
        moneyInfoObj.setIsRetailTinSelected(fromTin.isRetailTin() || toTin.isRetailTin());
        moneyInfoObj.setTransferType(TransferUtils.getTransferType(requestType, overpaymentOption).name());

        // Every option listed gets a payment option type derived from isPayOffAPayment; any other
        // option leaves it unset.
        switch (overpaymentOption) {
            case EXCESS_TO_PRINCIPAL:
            case EXCESS_TO_INTEREST:
            case PRINCIPAL_ONLY:
            case INTEREST_ONLY:
            case ESCROW_ONLY:
            case FEES_ONLY:
            case REGULAR:
                moneyInfoObj.setPaymentOptionType(TransferUtils.getPaymentOptionType(isPayOffAPayment, overpaymentOption));
                break;
        }

        // The memo is sent only when non-empty; getMemoText never returns null.
        if (!getMemoText().isEmpty()) {
            moneyInfoObj.setTransferMemo(getMemoText());
        }

        return moneyInfoObj;
    }

    public final EpoxyTransferResponse toEpoxyResponse(TransferResponseModel dataModel) {
        // Copies the nested transfer response field by field into the builder; a null model gives
        // null.
        return dataModel != null
                ? new EpoxyTransferResponse.Builder(
                        dataModel.getTransferResponse().getFromAccountId(),
                        dataModel.getTransferResponse().getToAccountId()
                )
                .fromAccountAvailableBalance(dataModel.getTransferResponse().getFromAccountAvailableBalance())
                .toAccountBalance(dataModel.getTransferResponse().getToAccountBalance())
                .fromAccountBalance(dataModel.getTransferResponse().getFromAccountBalance())
                .regE(dataModel.getTransferResponse().getRegE())
                .toAccountAvailableBalance(dataModel.getTransferResponse().getToAccountAvailableBalance())
                .toAcctPayOffAmount(dataModel.getTransferResponse().getToAcctPayOffAmount())
                .transferFee(dataModel.getTransferResponse().getTransferFee())
                .transferStatus(dataModel.getTransferResponse().getTransferStatus())
                .build()
                : null;
    }

    public final void dispatchTransfer(
            TransferMoneyRequestBody moneyData,
            int requestType
    ) {
        // The request code, progress message and transfer type are all derived from requestType;
        // the type also uses the current overpayment option.
        int requestCode = TransferUtils.getRequestCode(requestType);
        int messageId = TransferUtils.getProgressMessageId(requestType);
        TransferUtils.TransferType transferType = TransferUtils.getTransferType(
                requestType,
                overpaymentOption
        );

        // Internal transfer types run TransferMoneyCommand; all others run RequestTransferCommand,
        // which also carries requestId.
        if (TransferUtils.isInternalTransfer(transferType)) {
            transferType.name();
            sendTransferCommand(requestCode, messageId, moneyData);
        } else {
            transferType.name();
            sendRequestCommand(requestCode, messageId, moneyData);
        }
    }

    public final void sendMoneyInfo(int inputChoice) {
        // Skipped while a transfer is pending. Destination accounts with payment rule
        // UNKNOWN_TO_CLIENT are sent as a pay-off payment.
        if (!transferInProgress) {
            sendRequest(buildMoneyInfo(
                    inputChoice,
                    toAccount.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT
            ));
        }
    }

    public final String getPayOffAmount() {
        // Clears the in-progress flag, so onEvent can send the follow-up transfer.
        transferInProgress = false;

        // With Epoxy enabled the pay-off amount surfaces via EpoxyTransferResponse,
        // otherwise via TransferDetailDataContainer.
        if (Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse epoxyResponse = (EpoxyTransferResponse) SessionManager.getInstance()
                    .getDataContainer(EpoxyTransferResponse.class.getName());
            // Returns null when the response is missing or its pay-off amount is empty; the same
            // rule applies to the legacy container below.
            return epoxyResponse != null && !TextUtils.isEmpty(epoxyResponse.getToAcctPayOffAmount())
                    ? epoxyResponse.getToAcctPayOffAmount()
                    : null;
        }

        TransferDetailDataContainer transferDetail = (TransferDetailDataContainer) SessionManager.getInstance().
                getDataContainer(TransferDetailDataContainer.class.getName());

        return transferDetail != null && !TextUtils.isEmpty(transferDetail.getToAcctPayOffAmount())
                ? transferDetail.getToAcctPayOffAmount()
                : null;
    }

    /**
     * Created in onViewCreated and cleared in onDestroy; announceText returns early while it is
     * null.
     */
    public AccessibilityHandler accessibilityHandler;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        final LayoutInflater localInflater = getThemedInflater(inflater);
        // rootView is kept as a field because showFdic later passes it to FdicHelper.
        rootView = localInflater.inflate(R.layout.fragment_business_transfers, container, false);

        noAccountLayout = rootView.findViewById(R.id.business_transfer_no_account_layout);

        final View fragment = rootView;
        fromAccountRow = fragment.findViewById(R.id.business_transfer_from_row);
        toAccountRow = fragment.findViewById(R.id.business_transfer_to_row);
        amountRow = fragment.findViewById(R.id.business_transfer_amount_row);
        typeRow = fragment.findViewById(R.id.business_transfer_type_row);
        noAccountLayout = fragment.findViewById(R.id.business_transfer_no_account_layout);

        memoRow = fragment.findViewById(R.id.business_transfer_memo_row);
        memoEditText = fragment.findViewById(R.id.business_transfer_memo_edit_text);

        moneyControl = rootView.findViewById(R.id.business_transfer_money_control);
        submitButton = rootView.findViewById(R.id.business_transfer_button);

        accountTypeText = rootView.findViewById(R.id.business_transfer_context_msg_label);
        transferTypeField = rootView.findViewById(R.id.business_transfer_type_field);
        topBorderRow = rootView.findViewById(R.id.transfer_type_row_top_border);

        // Each memo edit passes through MemoValidationWatcher, which reverts any change its
        // patterns reject.
        memoEditText.addTextChangedListener(new MemoValidationWatcher(memoEditText));

        // Each row's listener forwards to a private handler: the account rows open the chooser,
        // the amount row shows the input, and the type row opens the overpayment sheet.
        fromAccountRow.setOnClickListener(fromRowListener());
        toAccountRow.setOnClickListener(toRowListener());
        amountRow.setOnClickListener(amountRowListener());
        memoRow.setOnClickListener(memoRowListener());
        typeRow.setOnClickListener(overpaymentRowListener());
        submitButton.setOnClickListener(submitListener());

        // The amount is limited to the range 0 up to the transfer maximum held in a string
        // resource.
        moneyControl.setMinMaxFilter("0", Utils.getStringResource(R.string.tranfer_max_amount));

        // Both account rows use the same inner layout, so the same label id gets different text in
        // each row.
        TextView fromRowLabel = fromAccountRow.findViewById(R.id.business_transfer_acct_role_label);
        fromRowLabel.setText(R.string.Transfer_from);

        TextView toRowLabel = toAccountRow.findViewById(R.id.business_transfer_acct_role_label);
        toRowLabel.setText(R.string.Transfer_to);

        getInputWindow().setSoftInputMode(241);

        return rootView;
    }

    /**
     * Each factory returns a new lambda that only forwards to a private handler, keeping all the
     * click logic in named methods.
     */
    public final View.OnClickListener overpaymentRowListener() {
        return v -> {
            onOverpaymentInfoClicked(v);
        };
    }

    public final View.OnClickListener submitListener() {
        return v -> {
            onSubmitClicked(v);
        };
    }

    public final View.OnClickListener memoRowListener() {
        return v -> {
            onMemoRowClicked(v);
        };
    }

    public final View.OnClickListener amountRowListener() {
        return v -> {
            onAmountRowClicked(v);
        };
    }

    public final View.OnClickListener toRowListener() {
        return v -> {
            onToAccountClicked(v);
        };
    }

    public final View.OnClickListener fromRowListener() {
        return v -> {
            onFromAccountClicked(v);
        };
    }

    /**
     * Given to the overpayment sheet, so a picked option comes back to
     * onOverpaymentOptionItemClick.
     */
    public final AdapterView.OnItemClickListener getOverpaymentItemListener() {
        return (parent, view, position, id) -> {
            onOverpaymentOptionItemClick(parent, view, position, id);
        };
    }

    private void onMemoRowClicked(View v) {
        focusMemoInput();
    }

    private void onToAccountClicked(View v) {
        showAccountChooser(ACCOUNT_CHOOSER_TO);
    }

    private void onFromAccountClicked(View v) {
        showAccountChooser(ACCOUNT_CHOOSER_FROM);
    }

    private void onSubmitClicked(View v) {
        submitTransfer();
    }

    private void onAmountRowClicked(View v) {
        showAmountInput();
    }

    public final void focusMemoInput() {
        // Focus is requested before the keyboard is shown so that showSoftInput targets the memo
        // field.
        memoEditText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(memoEditText, 0);
    }

    public final String getMemoText() {
        // Returns "" rather than null when the memo is empty.
        return !TextUtils.isEmpty(memoEditText.getText())
                ? getEditableText(memoEditText.getText())
                : "";
    }

    public final String getEditableText(Editable editable) {
        return getEditableTextOrDefault(editable, "");
    }

    public final String getEditableTextOrDefault(Editable editable, String defaultValue) {
        // A null editable gives the default instead of throwing.
        if (editable == null) {
            return defaultValue;
        }
        return editable.toString();
    }

    public final TINAccount findTinAccount(Account account) {
        // A null account gives null; otherwise the session's TIN list finds the owner. Callers
        // such as isCrossTinTransfer and the view updaters check for a null result.
        if (account == null) {
            return null;
        }
        return SessionManager.getInstance().getTinAccounts().findOwnerTIN(account);
    }

    @Override
    public void onDestroy() {
        // Clearing the handler makes later announceText calls return early.
        accessibilityHandler = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregisters from the config cache, matching the registration in onResume.
        Utils.getConfigCache().unregister(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the transfer-block check on every resume, not only on submit.
        if (TransferUtils.isTransferBlocked()) {
            //show error dialog
            showErrorDialog(StringUtils.formatDateTime(TransferUtils.getServerTimestamp(),
                    "HH:mm", TransferUtils.SERVER_TIME_ZONE),
                    R.string.Dialog_Information_Title);
        }

        Utils.getConfigCache().register(this);

        // Records the transfers icon as the selected menu entry.
        PreferenceUtils.putInt("currentSelectedMenuId", R.drawable.icon_transfers);

        Activity activity = requireActivity();
        Window window = activity.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The amount is saved from the money control's text, not from the amount field; "0.00" is
        // saved when the control is absent.
        outState.putSerializable(KEY_TRANSFER_OVERPAYMENT_TYPE, overpaymentOption);
        outState.putBoolean(KEY_SHOW_OVERPAYMENT_ROW, showOverpaymentRow);
        outState.putParcelable(KEY_FROM_ACCOUNT, fromAccount);
        outState.putParcelable(KEY_TO_ACCOUNT, toAccount);

        if (moneyControl != null) {
            outState.putString(KEY_TRANSFER_AMOUNT, getRawAmount());
        } else {
            outState.putString(KEY_TRANSFER_AMOUNT, "0.00");
        }

        outState.putString(KEY_TRANSFER_FEE, transferFee);
        outState.putBoolean(KEY_TRANSFER_IN_PROGRESS, transferInProgress);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The handler is created here and not in onCreateView, and onDestroy releases it.
        accessibilityHandler = new AccessibilityHandler(this);
        setHeaderMode(0);
        // Reset for a fresh view; a restored state overrides it below.
        transferInProgress = false;

        // The memo row is shown only when transfer settings enable memos.
        if (TransferUtils.getTransferSettings().isTransferMemoEnabled()) {
            memoRow.setVisibility(View.VISIBLE);
        } else {
            memoRow.setVisibility(View.GONE);
        }

        // First creation reads the accounts, amount and option from the host intent; the option
        // may be null when the extra is absent.
        if (savedInstanceState == null) {
            amount = "0.00";

            Intent intent = getHostIntent();
            amount = intent.getStringExtra(KEY_TRANSFER_AMOUNT);
            overpaymentOption = (LoanOverpaymentDisplayOption) intent.getSerializableExtra(KEY_TRANSFER_OVERPAYMENT_TYPE);

            // The source is set first because selectToAccount compares the destination with
            // fromAccount; setFromAccount ignores null.
            setFromAccount((Account) intent.getParcelableExtra(KEY_FROM_ACCOUNT));
            selectToAccount((Account) intent.getParcelableExtra(KEY_TO_ACCOUNT));
        } else {
            // The same ordering applies on restore: source before destination.
            setFromAccount(savedInstanceState.getParcelable(KEY_FROM_ACCOUNT));
            selectToAccount(savedInstanceState.getParcelable(KEY_TO_ACCOUNT));

            overpaymentOption = (LoanOverpaymentDisplayOption) savedInstanceState.getSerializable(KEY_TRANSFER_OVERPAYMENT_TYPE);
            showOverpaymentRow = savedInstanceState.getBoolean(KEY_SHOW_OVERPAYMENT_ROW);
            transferInProgress = savedInstanceState.getBoolean(KEY_TRANSFER_IN_PROGRESS);

            //Set Transfer Amount if it is not empty
            amount = savedInstanceState.getString(KEY_TRANSFER_AMOUNT);
            // A missing or empty saved amount becomes "0.00" before it is pushed into the control.
            if (amount == null || amount.isEmpty()) {
                amount = "0.00";
            }

            moneyControl.setVisibility(View.VISIBLE);
            moneyControl.setAmount(amount);
            showFdicForAccounts();
        }

        // With no active TIN accounts, shows a no-account message, disables every input path of
        // the money control and hides the submit button; INVISIBLE keeps its layout space.
        if (SessionManager.getInstance().getTinAccounts().getActiveTINAccounts().size() == 0) {
            TextView mTitle = noAccountLayout.findViewById(R.id.no_data_line_1);
            TextView mSubtitle = noAccountLayout.findViewById(R.id.no_data_line_2);

            mSubtitle.setText(Utils.getStringResource(R.string.no_account_found));
            mTitle.setVisibility(View.GONE);
            noAccountLayout.setVisibility(View.VISIBLE);
            moneyControl.setClickable(false);

            moneyControl.setOnEditorActionListener(null);
            moneyControl.setEnabled(false);
            moneyControl.setKeyListener(null);

            submitButton.setVisibility(View.INVISIBLE);
        } else {
            noAccountLayout.setVisibility(View.GONE);
            updateFromAccountViews();
            updateToAccountViews();
        }

        // On the Epoxy path the CallSign helper is configured on every view creation, before any
        // command can read its token.
        if (Utils.isEpoxyEnabled()) {
            CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
            callSignHelper.configure(
                    callSignHelper.deriveKey(CredentialCipher.getOrNull(ConfigKeys.getCallSignKey())),
                    callSignHelper.getNonce(),
                    callSignHelper.getChannel()
            );
        }
    }

    public final void showAmountInput() {
        // The control is made visible before focus is requested, since an invisible view cannot
        // take focus.
        moneyControl.setVisibility(View.VISIBLE);
        moneyControl.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(moneyControl, 0);
    }

    public final void selectToAccount(Account account) {
        // Null is ignored. A destination equal to the source shows an error, and so does a
        // cross-TIN destination when cross-TIN transfers are off; in both cases toAccount keeps
        // its previous value.
        if (account != null) {
            if (account.equals(fromAccount)) {
                showSameAccountError();
            } else if (isCrossTinTransfer(account) && !isCrossTinEnabled()) {
                showCrossTinError();
            } else {
                toAccount = account;
            }
        }
    }

    public final boolean isCrossTinTransfer(Account account) {
        // Returns false when the destination has no TIN. It returns true when the TINs differ,
        // including when the source has no TIN, because equals(null) is false.
        TINAccount destinationTin = findTinAccount(account);

        if (destinationTin == null)
            return false;

        return !destinationTin.equals(findTinAccount(fromAccount));
    }

    public final boolean isCrossTinEnabled() {
        // Reads the flag from the user configuration container stored in the session.
        UserConfigurationDataContainer userConfigContainer = (UserConfigurationDataContainer) SessionManager.getInstance().
                getDataContainer(UserConfigurationDataContainer.class.getName());

        return userConfigContainer.isCrossTinTransferEnabled();
    }

    public final void setFromAccount(Account account) {
        // Null is ignored and keeps the previous source; no same-account check is made here.
        if (account != null) {
            this.fromAccount = account;
        }
    }

    public final void showAccountChooser(int requestType) {
        // The chooser gets two callbacks: picking a TIN sends an account-details request, and
        // picking an account returns to onAccountChosen with the request code.
        TinAccountChooserDialog.newInstance(
                requestType,
                tinAccount -> requestTinAccountDetails(tinAccount),
                (account, chosenType) -> onAccountChosen(account, chosenType)
        ).show(requireActivity().getSupportFragmentManager(), TAG_TRANSFER_TIN_ACCT_CHOOSER_DIALOG);
    }

    public final void requestTinAccountDetails(TINAccount tinAccount) {
        // Sends the fiid resource together with the TIN's product user GUID and retail flag.
        AccountDetailsInfoObj detailsInfoObj = new AccountDetailsInfoObj();
        detailsInfoObj.setFIID(Utils.getStringResource(R.string.fiid));
        detailsInfoObj.setFICustomerId(tinAccount.getProductUserGuid());
        detailsInfoObj.setRetailTinSelected(tinAccount.isRetailTin());
        sendRequest(detailsInfoObj);
    }

    public final void dismissAccountChooser() {
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        // Dismisses the chooser only when it is found and visible.
        TinAccountChooserDialog dialog = (TinAccountChooserDialog) fm.findFragmentByTag(TAG_TRANSFER_TIN_ACCT_CHOOSER_DIALOG);

        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    public final void onAccountChosen(Account account, int requestType) {
        // The chooser is closed before the selection is applied.
        dismissAccountChooser();

        // A destination pick resets the option to REGULAR and the amount to 0.00 before the rows
        // are redrawn. The type row follows toAccount, which keeps its old value when
        // selectToAccount rejected the pick.
        if (requestType == ACCOUNT_CHOOSER_TO) {
            selectToAccount(account);
            overpaymentOption = LoanOverpaymentDisplayOption.REGULAR;
            updateToAccountViews();
            amount = "0.00";
            moneyControl.setAmount(amount);
            amountRow.setVisibility(View.VISIBLE);
            typeRow.setVisibility(TransferUtils.supportsOverpayment(toAccount) ? View.VISIBLE : View.GONE);
        } else if (requestType == ACCOUNT_CHOOSER_FROM) {
            setFromAccount(account);
            updateFromAccountViews();
        }

        // showFdicForAccounts does nothing until both accounts are set.
        showFdicForAccounts(); //Show FDIC when both accounts have been selected
    }

    public final void updateFromAccountViews() {
        TextView tinName = fromAccountRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView acctName = fromAccountRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView acctBalance = fromAccountRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView acctType = fromAccountRow.findViewById(R.id.business_transfer_acct_extra_row);

        // With no source account or no owning TIN, all four lines of the row are hidden.
        TINAccount tinAccount = findTinAccount(fromAccount);

        if (fromAccount != null && tinAccount != null) {
            ViewTextHelper.setText(tinName, tinAccount.getName());
            ViewTextHelper.setText(acctName, TransferUtils.getAccountLabel(fromAccount));
            ViewTextHelper.setText(acctBalance, ViewTextHelper.getBalanceText(fromAccount, ACCOUNT_CHOOSER_FROM));
            ViewTextHelper.setText(acctType, AccountUtils.getDisplayName(fromAccount));

            // The joined row text is announced with a from-account prefix for screen readers.
            announceText(Utils.getStringResource(R.string.from_account_prefix) + ViewTextHelper.joinLabels(
                    tinName,
                    acctName,
                    acctBalance,
                    acctType
            ));
        } else {
            ViewTextHelper.hide(tinName);
            ViewTextHelper.hide(acctName);
            ViewTextHelper.hide(acctBalance);
            ViewTextHelper.hide(acctType);
        }
    }

    public final void updateToAccountViews() {
        TextView tinName = toAccountRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView acctName = toAccountRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView acctBalance = toAccountRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView acctType = toAccountRow.findViewById(R.id.business_transfer_acct_extra_row);

        // Same pattern as updateFromAccountViews, plus the account-type label and the overpayment
        // row.
        TINAccount tinAccount = findTinAccount(toAccount);

        if (toAccount != null && tinAccount != null) {
            ViewTextHelper.setText(tinName, tinAccount.getName());
            ViewTextHelper.setText(acctName, TransferUtils.getAccountLabel(toAccount));
            ViewTextHelper.setText(acctBalance, ViewTextHelper.getBalanceText(toAccount, ACCOUNT_CHOOSER_TO));

            String accountTypeDisplayString = TransferUtils.getAccountTypeLabel(toAccount.getAccountType());
            ViewTextHelper.setText(accountTypeText, accountTypeDisplayString);

            ViewTextHelper.setText(acctType, ViewTextHelper.getExtraText(toAccount, ACCOUNT_CHOOSER_TO));
            updateOverpaymentRow(toAccount);

            announceText(Utils.getStringResource(R.string.to_account_prefix) + ViewTextHelper.joinLabels(
                    tinName,
                    acctName,
                    acctBalance,
                    acctType
            ));
        } else {
            ViewTextHelper.hide(tinName);
            ViewTextHelper.hide(acctName);
            ViewTextHelper.hide(acctBalance);
            ViewTextHelper.hide(acctType);
            // With no destination the overpayment row is updated with null.
            updateOverpaymentRow(null);
        }
    }

    public final void updateOverpaymentRow(Account account) {
        // The type row is visible only when TransferUtils.supportsOverpayment accepts the account.
        // The field is filled and announced only when an option is set.
        if (TransferUtils.supportsOverpayment(account)) {
            typeRow.setVisibility(View.VISIBLE);

            if (overpaymentOption != null) {
                transferTypeField.setText(overpaymentOption.toString());
                announceText(Utils.getStringResource(R.string.transfer_type_prefix) + overpaymentOption.toString());
            }
        } else {
            typeRow.setVisibility(View.GONE);
        }
    }

    public final void showSameAccountError() {
        showAlertDialog(R.string.transfer_accounts_must_be_different, R.string.Dialog_Information_Title);
    }

    public final void showCrossTinError() {
        showAlertDialog(R.string.no_cross_tin_transfers, R.string.Dialog_Information_Title);
    }

    public final String insufficientAmountMessage() {
        // Uses the control's normalized text. A fixed option with non-empty text gets the
        // overpayment message with that amount; otherwise a generic message is used.
        String amountStr = TransferUtils.normalizeAmount(getRawAmount());
        if (TransferUtils.isFixedAmountOption(overpaymentOption) && !TextUtils.isEmpty(amountStr)) {
            return Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, amountStr);
        }
        return Utils.getStringResource(R.string.dialog_insufficient_amount);
    }

    public final String resolveErrorString(String errorType, String errorCode) {
        // For example, errorType "SYSTEM_ERROR" with code "100" looks up a string resource named
        // "SYSTEM_ERROR100". getIdentifier returns 0 when no such resource exists, which gives "".
        String resourceName = errorType + errorCode;
        int resId = getResources().getIdentifier(resourceName, "string", requireActivity().getPackageName());
        return resId != 0 ? getString(resId) : "";
    }

    public final void announceText(CharSequence text) {
        // Returns early when accessibility is off, the handler has been cleared, or the text is
        // empty.
        if (!AccessibilityUtils.isAccessibilityEnabled(context) || accessibilityHandler == null || TextUtils.isEmpty(text)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(ACCESSIBILITY_STRING_KEY, text.toString());

        // Posts a message with what code 99, which AccessibilityHandler checks before reading the
        // text from the bundle.
        Message message = new Message();
        message.what = 99;
        message.setData(bundle);

        accessibilityHandler.sendMessage(message);
    }

    public final void announceAccessibilityText(String text) {
        // Announcements are made through fromAccountRow and are skipped when that row is null or
        // the text is empty.
        if (fromAccountRow != null && !TextUtils.isEmpty(text)) {
            fromAccountRow.announceForAccessibility(text);
        }
    }

    public final void showFdicForAccounts() {
        // Shows FDIC information only when both accounts are set.
        if (toAccount != null && fromAccount != null) {
            showFdic(FdicHelper.createFdicUi(toAccount, fromAccount));
        }
    }

    public final void showFdic(FdicUI fdicUi) {
        // Shows FDIC information for the transfer page inside this fragment's root view.
        FdicHelper.showFdic(rootView, FdicPages.TRANSFER, fdicUi);
    }

    public final String getCleanAmount() {
        // Strips the currency symbol and commas and trims. With "$" as the symbol, "$1,250.00 "
        // becomes "1250.00"; null gives "".
        return amount != null ? amount.replace(Utils.getCurrencySymbol(), "").replace(",", "").trim() : "";
    }

    public final String getRawAmount() {
        // Reads the money control directly, so it needs the view to exist.
        return moneyControl.getAmountString();
    }

    /**
     * Announcements are posted on the main looper. A weak reference lets the fragment be collected
     * while messages are still queued.
     */
    public static class AccessibilityHandler extends Handler {
        public final WeakReference<InjectionTargetDelegate> owner;

        public AccessibilityHandler(InjectionTargetDelegate fragment) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            InjectionTargetDelegate fragment = owner.get();
            // Messages for a collected fragment, or with any code other than 99, are dropped.
            if (fragment == null || message.what != 99) {
                return;
            }

            Bundle data = message.getData();
            if (data == null) {
                return;
            }

            fragment.announceAccessibilityText(data.getString(ACCESSIBILITY_STRING_KEY));
        }
    }

    /**
     * Text watcher that validates memo input against configured patterns.
     */
    public static class MemoValidationWatcher implements TextWatcher {
        /**
         * The watcher restores this field's text when an edit fails validation.
         */
        public final EditText editText;
        public CharSequence previousText;

        public MemoValidationWatcher(EditText editText) {
            this.editText = editText;
        }

        public final boolean isValid(CharSequence s) {
            // Text is valid only when every non-empty validator pattern matches the whole text;
            // empty patterns are skipped, and no validators means valid. Patterns are compiled
            // again on each call.
            for (TransferConfiguration.ValidatorConfiguration configuration : ConfigRegistry.get(TransferConfiguration.class)
                    .getTransferMemoConfiguration().getValidators()) {
                String patternString = configuration.getValidatorPattern();

                if (!TextUtils.isEmpty(patternString)) {
                    Pattern pattern = Pattern.compile(patternString);
                    Matcher matcher = pattern.matcher(s);
                    if (!matcher.matches()) {
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text from before each edit so afterTextChanged can restore it.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher removes itself so its own setText and append calls do not run it again,
            // then re-adds itself.
            editText.removeTextChangedListener(this);
            // Empty text is always accepted. Otherwise a rejected edit restores the earlier text;
            // for example, a typed character that fails a pattern is undone, and append leaves the
            // cursor at the end.
            if (!isValid(s) && !TextUtils.isEmpty(s.toString())) {
                editText.setText("");
                editText.append(previousText);
            }
            editText.addTextChangedListener(this);
        }
    }
}
