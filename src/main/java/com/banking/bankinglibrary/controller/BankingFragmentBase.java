package com.banking.bankinglibrary.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import app.session.SessionManager;

/**
 * The base of the check-deposit fragments: a request's answer goes to onHandlerMessage, which on
 * success ends the request (onRequestCompleted, finishRequest) and hands on to onRequestSuccess,
 * and on a refusal asks onRequestFailed and shows the bank's error when the request was posted
 * to show it. It keeps the deposit's check images (front 1001, back 1002) and the deposit
 * session's settings.
 */
public abstract class BankingFragmentBase extends BaseFragment {

    private static boolean useEnsentaLibrary;
    private static boolean doEvaluation = true;
    private static boolean doUpload = true;

    /** The captured check images (JPEG or PNG bytes) and extra images, by side: 0 front, 1 back. */
    private static final byte[][] checkImages = new byte[2][];
    private static final byte[][] additionalImages = new byte[2][];

    private boolean showFailure;
    private boolean requestPending;
    private int currentDialogId;

    /** The capture library is the bank's vendor's (MiSnap) unless the enrolment says MANUAL; else the app's own (Vertify). */
    public static void setUseEnsentaLibrary(boolean use) {
        useEnsentaLibrary = use;
    }

    public static boolean isVertify() {
        return !useEnsentaLibrary;
    }

    public static boolean isDoEvaluation() {
        return doEvaluation;
    }

    public static void setDoEvaluation(boolean evaluate) {
        doEvaluation = evaluate;
    }

    public static boolean isDoUpload() {
        return doUpload;
    }

    public static void setDoUpload(boolean upload) {
        doUpload = upload;
    }

    /** Keeps a captured image of a side (1001 front, 1002 back), with its extra image or null. */
    public static void setCheckImage(int checkSide, byte[] image, byte[] additionalImage) {
        checkImages[checkSide - 1001] = image;
        additionalImages[checkSide - 1001] = additionalImage;
    }

    public static Bitmap getCheckImage(int checkSide) {
        byte[] data = getCheckImageBytes(checkSide);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] getCheckImageBytes(int checkSide) {
        return checkImages[checkSide - 1001];
    }

    public byte[] getFrontAdditionalImage() {
        return additionalImages[0];
    }

    public byte[] getBackAdditionalImage() {
        return additionalImages[1];
    }

    public void clearImages() {
        checkImages[0] = null;
        checkImages[1] = null;
    }

    public void clearImageData() {
        additionalImages[0] = null;
        additionalImages[1] = null;
    }

    /** The deposit session the bank opened with the enrolment answer. */
    public String getRdcSessionId() {
        return SessionManager.getInstance().getWebSessionId();
    }

    /** Ends the deposit: its images and evaluation settings go. */
    public void endRdcSession() {
        clearImages();
        clearImageData();
        doEvaluation = true;
        doUpload = true;
    }

    /** Forgets the deposit in progress; the screen keeps its own state in its override. */
    public void cleanUp() {
        clearImages();
        clearImageData();
    }

    /** Starts the deposit screen again, with nothing captured. */
    public void startOver() {
        cleanUp();
        startActivity(getActivityIntent());
        finishActivity();
    }

    public void closeScreen() {
        onCloseScreen();
    }

    public void onCloseScreen() {
        finishActivity();
    }

    /** Back pressed on the screen. */
    public void handleBackPressed() {
    }

    /** Selects the tab of the host's pager at this index, when it has one. */
    public void setSelectedTab(int index) {
        androidx.viewpager.widget.ViewPager pager = requireActivity().findViewById(R.id.check_deposit_view_pager);
        if (pager != null && pager.getAdapter() != null && index < pager.getAdapter().getCount()) {
            pager.setCurrentItem(index);
        }
    }

    /** A capture screen hands its result back through the host's new intent. */
    @Override
    public void handleNewIntent(Intent intent) {
        onNewIntent(intent);
        if (intent != null && intent.hasExtra("KEY_CHECK_SIDE")) {
            handleResultIntent(intent);
        }
    }

    public void handleResultIntent(Intent data) {
    }

    @Override
    public void sendRequest(BaseInfoObj info) {
        requestPending = true;
        showFailure = false;
        super.sendRequest(info);
    }

    /** Sends the request with the loading dialog up; a refusal shows the bank's error when showFailureDialog. */
    public void postRequest(BaseInfoObj info, boolean showFailureDialog) {
        showLoadingDialog();
        sendRequest(info);
        showFailure = showFailureDialog;
    }

    /** Answers that arrive after this are dropped. */
    public void cancelPendingRequest() {
        requestPending = false;
        dismissLoadingDialog();
    }

    @Override
    public void sendNotification(Message message) {
        if (requestPending && isAdded()) {
            requestPending = false;
            onHandlerMessage(message);
        }
    }

    /** Each answer: arg1 2002 success, any other a failure (2008 refused, 2004 no answer). */
    public void onHandlerMessage(Message message) {
        if (message.arg1 == 2002) {
            onRequestCompleted();
        } else if (message.arg1 == 2005 || message.arg1 == 2017) {
            handleSessionTimeout(message.arg1);
        } else {
            dismissLoadingDialog();
            ErrorDataContainer error = message.obj instanceof ErrorDataContainer ? (ErrorDataContainer) message.obj : null;
            if (onRequestFailed() && showFailure) {
                showFailureDialog(error != null ? error.getErrorMessage() : getString(R.string.AlertMessage_BackendServerError),
                        R.string.AlertButton_OK);
            }
        }
    }

    public void onRequestCompleted() {
        finishRequest(true);
    }

    /** The request succeeded: the loading dialog goes when hideProgress, and the screen takes the answer. */
    public void finishRequest(boolean hideProgress) {
        if (hideProgress) {
            dismissLoadingDialog();
        }
        onRequestSuccess();
    }

    public void onRequestSuccess() {
    }

    /** A refused request; true when the bank's error is to be shown. */
    public boolean onRequestFailed() {
        return true;
    }

    public void showFailureDialog(String message, int negativeButton) {
        if (isAdded()) {
            new AlertDialog.Builder(requireContext()).setTitle(R.string.AlertTitle_Error).setMessage(message)
                    .setNegativeButton(negativeButton, null).show();
        }
    }

    public void showAlert(int messageId, int titleId) {
        showAlertMessage(getString(messageId), titleId);
    }

    public void showAlertMessage(String message, int titleId) {
        showAlert(message, titleId, R.string.AlertButton_OK);
    }

    /** Shows the dialog this fragment makes under this id (createDialog, prepareDialog). */
    public void showDialogById(int id) {
        currentDialogId = id;
        showDialog(id);
    }

    public void dismissCurrentDialog() {
        dismissDialog(currentDialogId);
    }

    /** The camera screen's hooks: a new intent for its host, and the toolbar's home (false: not handled). */
    public void onNewIntent(Intent intent) {
    }

    public boolean onHomePressed() {
        return false;
    }

    /** A check side was photographed; the deposit screen learns of it from the capture's result. */
    public void onCheckSideCaptured(int checkSide) {
    }

    public void setActivityResult(int resultCode) {
        requireActivity().setResult(resultCode);
    }

    public android.view.Window getWindow() {
        return requireActivity().getWindow();
    }

    public Intent getIntent() {
        return requireActivity().getIntent();
    }

    public void finish() {
        requireActivity().finish();
    }

    public void showAlert(String message, int titleId) {
        showAlertMessage(message, titleId);
    }
}
