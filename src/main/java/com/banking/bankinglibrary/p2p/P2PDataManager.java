package com.banking.bankinglibrary.p2p;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.network.NetworkManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callbacks.P2PDataListener;
import app.session.SessionManager;

/**
 * Loads and keeps the P2P data of the user: the bank's answer to the legacy request "p2p" (the
 * enrolment, the support number and the pending payments), kept in the session as
 * P2PUserDataContainer, P2PFIDataContainer and P2PPaymentsDataContainer; and sends the user's
 * changes (updateData), each answered through onResultReady with 2002 (done) or 2008 (refused).
 */
public class P2PDataManager {
    /** The state of the P2P data, passed to app.callbacks.P2PDataListener.onStatusChanged. */
    public enum P2PDataStatus {
        LOADING, READY, ERROR
    }

    /** The user's P2P data; a refusal is kept in the session's error containers under this id. */
    public static final int P2P_DATA = 1040;
    /** Cancels the pending payment named by "p2p_key_contact_id". */
    public static final int CANCEL_PAYMENT = 1041;

    private static final Gson gson = new Gson();
    private final P2PDataListener listener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean enabled;
    private boolean paused = true;
    private boolean loaded;
    private boolean oobInProgress;
    private boolean shut;

    public P2PDataManager(Context context, P2PDataListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        resumeLoading();
    }

    /** Loads the data not yet loaded, unless a payment's out-of-band check is under way. */
    public void resume() {
        paused = false;
        resumeLoading();
    }

    public void pause() {
        paused = true;
    }

    /** The items changed at the bank: they are asked for again on the next resume. */
    public void refreshItems(int[] itemIds) {
        loaded = false;
    }

    public void setOobInProgress(boolean oobInProgress) {
        this.oobInProgress = oobInProgress;
    }

    /** Sends each change to the bank. */
    public void updateData(int[] dataIds, Bundle[] data) {
        for (int i = 0; i < dataIds.length; i++) {
            if (dataIds[i] == CANCEL_PAYMENT) {
                JsonObject body = new JsonObject();
                body.addProperty("paymentId", data[i].getString("p2p_key_contact_id"));
                send(CANCEL_PAYMENT, "p2pCancelPayment", body.toString(), data[i]);
            }
        }
    }

    /** Forgets the user's P2P data. */
    public void endSession() {
        SessionManager session = SessionManager.getInstance();
        session.removeDataContainer(P2PUserDataContainer.class.getName());
        session.removeDataContainer(P2PFIDataContainer.class.getName());
        session.removeDataContainer(P2PPaymentsDataContainer.class.getName());
        loaded = false;
    }

    /** No answer reaches the listener after this. */
    public void shutdown() {
        shut = true;
        worker.shutdown();
    }

    public void destroy() {
        shutdown();
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("p2p_oob_in_progress", oobInProgress);
    }

    public void restoreState(Bundle savedState) {
        oobInProgress = savedState.getBoolean("p2p_oob_in_progress");
    }

    private void resumeLoading() {
        if (enabled && !paused && !loaded && !oobInProgress && !shut) {
            loaded = true;
            listener.onStatusChanged(P2PDataStatus.LOADING);
            send(P2P_DATA, "p2p", "{}", null);
        }
    }

    private void send(int dataId, String path, String body, Bundle data) {
        worker.execute(() -> {
            NetworkManager.Answer answer = null;
            try {
                answer = NetworkManager.INSTANCE.post(path, body, Utils.networkOverride);
            } catch (Exception e) {
                Utils.logMessage("P2PDataManager", "No answer to " + path + ": " + e.getMessage());
            }
            NetworkManager.Answer done = answer;
            main.post(() -> onAnswer(dataId, data, done));
        });
    }

    private void onAnswer(int dataId, Bundle data, NetworkManager.Answer answer) {
        if (shut) {
            return;
        }
        boolean ok = answer != null && answer.getStatus() >= 200 && answer.getStatus() < 300;
        SessionManager session = SessionManager.getInstance();
        if (!ok) {
            ErrorDataContainer error;
            try {
                error = answer == null || answer.getBody().isEmpty() ? new ErrorDataContainer()
                        : gson.fromJson(answer.getBody(), ErrorDataContainer.class);
            } catch (JsonParseException e) {
                error = new ErrorDataContainer();
            }
            session.putErrorContainer(dataId, error);
        }
        if (dataId == P2P_DATA) {
            if (ok) {
                session.storeDataContainer(gson.fromJson(answer.getBody(), P2PUserDataContainer.class));
                session.storeDataContainer(gson.fromJson(answer.getBody(), P2PFIDataContainer.class));
                session.storeDataContainer(gson.fromJson(answer.getBody(), P2PPaymentsDataContainer.class));
            } else {
                loaded = false;
            }
            listener.onStatusChanged(ok ? P2PDataStatus.READY : P2PDataStatus.ERROR);
        } else {
            listener.onResultReady(dataId, data, ok ? 2002 : 2008);
        }
    }
}
