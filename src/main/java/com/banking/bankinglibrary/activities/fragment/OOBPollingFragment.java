/*
 * Drives the screen that waits for an out-of-band (OOB) verification by text or call: it starts
 * OOBPollingService, receives status strings through the MessageResultListener callbacks and turns
 * them into events for other components. Events go through postOrHoldEvent, which posts them to
 * the bus returned by Utils.getConfigCache() only while the fragment is resumed; otherwise it
 * keeps the latest one in the static pendingEvent and onResume replays it. A resend starts with a
 * ResendOobEvent from the button, and this class then handles an InitOOBwithDestInfoObj in
 * onResendRequested. That handler stops polling and sends a new init request whose type is stored
 * in currentRequestId, and onPostRequest restarts polling only when the session reports that same
 * request type. Contact details, protocol, request id, flags and the held event are saved to the
 * bundle and restored in onActivityCreated.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBInvalidResponseEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBRestartPollingEvent;
import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.services.OOBPollingService;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.callbacks.MessageResultListener;
import oob.ResendOobEvent;
import org.greenrobot.eventbus.Subscribe;
import app.session.SessionManager;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class OOBPollingFragment extends BaseFragment implements MessageResultListener {

	/**
	 * String resource ids for the text and call variants of the screen; escalationButtonText
	 * copies textAgain because Java runs field initializers in declaration order, so textAgain is
	 * already set.
	 */
	public class OobTextResources {
		public int sendingAgain,
			callingAgain,
			textAgain = R.string.poll_oob_text_again,
			beenAwhileText = R.string.poll_oob_been_awhile_text,
			textUsBack = R.string.poll_oob_text_us_back,
			textMessage = R.string.poll_oob_text_message,
			escalationButtonText = textAgain,
			tryAgainEscalation = R.string.poll_oob_try_again_escalation,
			invalidResponseMessage = R.string.poll_oob_text_message_invalid_response;

		public int	callAgain = R.string.poll_oob_call_again,
			beenAwhileCall = R.string.poll_oob_been_awhile_call,
			callComing = R.string.poll_oob_call_coming,
			callMessage = R.string.poll_oob_call_message;

		public OobTextResources() {
			sendingAgain = R.string.poll_oob_sending_again;
			callingAgain = R.string.poll_oob_calling_again;
		}
	}

	/**
	 * Analytics states reported by onMessageReceived, one per terminal or invalid status.
	 */
	public class OobTrackingStates {
		public IfsAppState exceededAttempts = IfsAppState.TRACK_POPMONEY_OOB_EXCEEDED_ATTEMPTS,
					invalidResponse = IfsAppState.TRACK_POPMONEY_OOB_INVALID_RESPONSE,
					timeOut = IfsAppState.TRACK_POPMONEY_OOB_TIME_OUT,
					deny = IfsAppState.TRACK_POPMONEY_OOB_DENY,
					success = IfsAppState.TRACK_POPMONEY_OOB_SUCCESS;
	}

	/**
	 * Set once when the class loads and shared by every instance, so startPollingService and
	 * releaseResources address the same network-listener entry.
	 */
	public static final long networkListenerKey = System.currentTimeMillis();
	// Event held back while the fragment is not resumed
	public static Serializable pendingEvent;

	/**
	 * -1 means no resend request is outstanding; onCode and prepareOOBData set it, while
	 * onHandleError and a fresh onActivityCreated clear it.
	 */
	public int currentRequestId = -1;
	public String contactId;
	public String phoneNumber;
	public String countryCode;
	public boolean smsProtocol;
	/**
	 * Set by showEscalation so an INVALID status is acted on only once; it is also sent with
	 * ResendOobEvent.
	 */
	public boolean invalidAttempt;
	public boolean resumed;
	/**
	 * Persisted so a recreated fragment calls startTimer again, which starts a new, full-length
	 * delay.
	 */
	public boolean timerRunning;
	public Parcelable pollingInfo;
	public OobTextResources textResources;
	public OobTrackingStates trackingStates;
	public Timer timer;

	/**
	 * Polling cannot start before this is set, because startPollingService does nothing while
	 * pollingInfo is null.
	 */
	public void setPollingInfo(Parcelable pollingInfo) {
		this.pollingInfo = pollingInfo;
		startPollingService();
	}

	@Override
	public void onPostRequest() {
		// Restarts polling only when the session's current request type equals the id recorded
		// by onCode or prepareOOBData. Any other response is only logged.
		if (SessionManager.getInstance().getCurrentRequestType() == currentRequestId) {
			Utils.logMessage("On Post Request", "Restart Polling Service");
			super.onPostRequest();
			updateViews();
			postOrHoldEvent(new OOBRestartPollingEvent());
			startPollingService();
		}
		else {
			Utils.logMessage("On Post Request", "Unexpected server response: " + SessionManager.getInstance().getCurrentRequestType());
		}
	}

	/**
	 * Maps the status string to one event and analytics state: ACCEPTED gives
	 * OOBCompleteEvent(true), DENIED and EXCEEDED give OOBCompleteEvent(false), and TIMEDOUT gives
	 * a timeout event. INITIATED is only logged, and a null status is ignored.
	 */
	@Override
	public void onMessageReceived(String status, Message message) {
		if (status != null) {
			if ("ACCEPTED".equals(status)) {
				Utils.logMessage("OOB_STATUS_ACCEPTED", status);
				AnalyticsTracker.trackState(trackingStates.success);
				postOrHoldEvent(new OOBCompleteEvent(true));
			}
			else if ("DENIED".equals(status)) {
				Utils.logMessage("OOB_STATUS_DENIED", status);
				AnalyticsTracker.trackState(trackingStates.deny);
				postOrHoldEvent(new OOBCompleteEvent(false));
			}
			else if ("EXCEEDED".equals(status)) {
				Utils.logMessage("OOB_STATUS_EXCEEDED", status);
				AnalyticsTracker.trackState(trackingStates.exceededAttempts);
				postOrHoldEvent(new OOBCompleteEvent(false));
			}
			else if ("TIMEDOUT".equals(status)) {
				Utils.logMessage("OOB_STATUS_TIMEDOUT", status);
				AnalyticsTracker.trackState(trackingStates.timeOut);
				postOrHoldEvent(new OOBTimeoutResponseEvent());
			}
			else if ("INVALID".equals(status)) {
				Utils.logMessage("OOB_STATUS_INVALID", status);
				// Only the first INVALID status is tracked and posted, because showEscalation sets
				// invalidAttempt.
				if (!invalidAttempt) {
					AnalyticsTracker.trackState(trackingStates.invalidResponse);
					postOrHoldEvent(new OOBInvalidResponseEvent());
					showEscalation();
				}
			}
			else if ("INITIATED".equals(status)) {
				Utils.logMessage("OOB_STATUS_INITIATED", status);
			}
			else {
				Utils.logMessage("OOB Status Unknown", status);
				if (message != null) {
					// Calls the BaseFragment implementation directly, so the 2008 check in this
					// class's onMessage is skipped for unknown statuses.
					super.onMessage(message);
				}
			}
		}
	}

	@Override
	public void onCode(int requestId) {
		currentRequestId = requestId;
	}

	@Override
	public void onMessage(Message message) {
		Utils.logMessage("OOB Polling Service Error", message.toString());
		// Only arg1 2008 becomes an OOBRequestErrorEvent carrying the session's current request
		// type; every other error goes to BaseFragment.
		if (message.arg1  == 2008) {
			postOrHoldEvent(new OOBRequestErrorEvent(SessionManager.getInstance().getCurrentRequestType()));
		}
		else {
			super.onMessage(message);
		}
	}

	/**
	 * Safe to call repeatedly; clearing timer lets startTimer create a new one later.
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timerRunning = false;
			timer = null;
		}
	}

	/**
	 * Only the latest held event survives: a second call while paused overwrites the first. Null
	 * input is ignored, so onResume can pass pendingEvent unconditionally.
	 */
	public final void postOrHoldEvent(Serializable event) {
		if (event != null) {
			if (!resumed) {
				pendingEvent = event;
			}
			else {
				pendingEvent = null;
				Utils.getConfigCache().post(event);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fresh start reads the launching intent; smsProtocol is true only when the protocol
		// extra is exactly "SMS", so a missing extra means voice.
		if (savedInstanceState == null) {
			Intent intent = getActivityIntent();
			contactId = intent.getStringExtra("oob_contact_id_key");
			phoneNumber = intent.getStringExtra("oob_phone_number_key");
			countryCode = intent.getStringExtra("oob_country_code_key");
			smsProtocol = "SMS".equals(intent.getStringExtra("oob_protocol_key"));
			currentRequestId = -1;
			invalidAttempt = false;
			timerRunning = false;
			pendingEvent = null;
			startPollingService();
		}
		else {
			contactId = savedInstanceState.getString("oob_contact_id_key");
			phoneNumber = savedInstanceState.getString("oob_phone_number_key");
			countryCode = savedInstanceState.getString("oob_country_code_key");
			// When restoring, a missing protocol entry defaults to SMS, unlike the fresh path.
			smsProtocol = savedInstanceState.getBoolean("oob_protocol_key", true);
			currentRequestId = savedInstanceState.getInt("oob_current_request_key");
			invalidAttempt = savedInstanceState.getBoolean("oob_invalid_attempt_key");
			timerRunning = savedInstanceState.getBoolean("oob_timer_running_key");
			// A non-null static event held in this process takes priority over the bundle copy.
			if (pendingEvent == null) {
				pendingEvent = savedInstanceState.getSerializable("oob_unsent_event_key");
			}
			if (timerRunning) {
				startTimer();
			}
		}
		// Needs textResources, so it relies on onCreateView having run first.
		updateViews();
	}

	@Override
	public void onClick(View view) {
		if (R.id.btn_sendAgain == view.getId()) {
			// The resend itself is left to whichever subscriber handles ResendOobEvent; this
			// fragment reacts later in onResendRequested.
			Utils.getConfigCache().post(new ResendOobEvent(smsProtocol, invalidAttempt));
		}
		else {
			super.onClick(view);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getThemedInflater(inflater).inflate(R.layout.oob_polling_layout, null);
		// Created here so updateViews and showEscalation, called from onActivityCreated and later,
		// can read them.
		textResources = new OobTextResources();
		trackingStates = new OobTrackingStates();
		return rootView;
	}

	@Override
	public void onPause() {
		// Unregisters before clearing resumed, so events posted from here on are held rather than
		// delivered.
		Utils.getConfigCache().unregister(this);
		resumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		Utils.getConfigCache().register(this);
		// resumed must be true before the replay, or postOrHoldEvent would just store the event
		// again.
		resumed = true;
		postOrHoldEvent(pendingEvent);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		// These keys must match the ones read back in onActivityCreated.
		saveState.putString("oob_contact_id_key", contactId);
		saveState.putString("oob_phone_number_key", phoneNumber);
		saveState.putString("oob_country_code_key", countryCode);
		saveState.putBoolean("oob_protocol_key", smsProtocol);
		saveState.putInt("oob_current_request_key", currentRequestId);
		saveState.putBoolean("oob_invalid_attempt_key", invalidAttempt);
		saveState.putBoolean("oob_timer_running_key", timerRunning);
		saveState.putSerializable("oob_unsent_event_key", pendingEvent);
	}

	/**
	 * Stops the running poll and sends a new init request. It then disables the resend button,
	 * which in this class only onHandleError re-enables. Finally it shows progress dialog 102,
	 * which the timer closes after oob_dialog_duration milliseconds.
	 */
	@Subscribe
	public void onResendRequested(InitOOBwithDestInfoObj oobData) {
		stopPollingService();
		prepareOOBData(oobData);
		((Button)findView(R.id.btn_sendAgain)).setEnabled(false);
		if (smsProtocol) {
			setProgressMessage(textResources.sendingAgain);
		}
		else {
			setProgressMessage(textResources.callingAgain);
		}
		showDialog(102);
		startTimer();
	}

	public final void prepareOOBData(InitOOBwithDestInfoObj oobData) {
		if (oobData != null) {
			Utils.logMessage("Resend Initiate OOB Request", "For Destination: " + contactId);
			// Recording the request type here is what lets onPostRequest recognise the response to
			// this resend.
			currentRequestId = oobData.getRequestType();
			oobData.setChannelType((smsProtocol) ? "SMS" : "VOICE");
			oobData.setIdType(contactId);
			oobData.setContactInfo(phoneNumber);
			sendRequest(oobData, true);
		}
	}

	/**
	 * Re-binds the button listener and sets the header, body, subtext, button label and background
	 * for the current protocol.
	 */
	public final void updateViews() {
		Button button = (Button)findView(R.id.btn_sendAgain);
		button.setOnClickListener(this);
		TextView headerText = (TextView)findView(R.id.txt_messageHeader);
		TextView bodyText = (TextView)findView(R.id.txt_messageText);
		TextView subText = (TextView)findView(R.id.txt_awhileText);
		final RelativeLayout parent = (RelativeLayout)findView(R.id.descriptionParent);

		if (smsProtocol) {
			parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
			button.setText(textResources.textAgain);
			subText.setText(textResources.beenAwhileText);
			headerText.setText(textResources.textUsBack);
			bodyText.setText(textResources.textMessage);
		}
		else {
			parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.call_us));
			button.setText(textResources.callAgain);
			subText.setText(textResources.beenAwhileCall);
			headerText.setText(textResources.callMessage);
			bodyText.setText(textResources.callComing);
		}
	}

	@Override
	public void releaseResources() {
		// Registers null under the shared key, so polling results stop being routed to this
		// fragment.
		SessionManager.getInstance().addNetworkListener(networkListenerKey, null);
		super.releaseResources();
	}

	/**
	 * Sets invalidAttempt for either protocol, but changes the views only for SMS; the voice
	 * layout stays as updateViews left it.
	 */
	public final void showEscalation() {
		invalidAttempt = true;
		Button button = (Button)findView(R.id.btn_sendAgain);
		button.setOnClickListener(this);
		TextView headerText = (TextView)findView(R.id.txt_messageHeader);
		TextView bodyText = (TextView)findView(R.id.txt_messageText);
		final RelativeLayout parent = (RelativeLayout)findView(R.id.descriptionParent);

		if (smsProtocol) {
			parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
			button.setText(Utils.getStringResource(textResources.escalationButtonText));
			headerText.setText(textResources.tryAgainEscalation);
			bodyText.setText(textResources.invalidResponseMessage);
		}
	}

	@Override
	public boolean onHandleError() {
		// Re-enables resend and reports the failed request id, then clears it so a late response
		// is not matched by onPostRequest.
		Utils.logMessage("OOB Polling Handle Error", "RequestID: " + currentRequestId);
		((Button)findView(R.id.btn_sendAgain)).setEnabled(true);
		postOrHoldEvent(new OOBRequestErrorEvent(currentRequestId));
		currentRequestId = -1;
		return false;
	}

	/**
	 * Registers this fragment as the network listener before starting the service, so polling
	 * results have a receiver from the start.
	 */
	public final void startPollingService() {
		if (pollingInfo != null) {
			Utils.logMessage("OOBPollingFragment", "Start Polling Service");
			SessionManager.getInstance().addNetworkListener(networkListenerKey, this);
			Intent serviceIntent = new Intent(context, OOBPollingService.class);
			serviceIntent.putExtra("oob_pollling_info_obj_key", pollingInfo);
			context.startService(serviceIntent);
		}
	}

	public final void startTimer() {
		// The null check stops repeated resends from stacking timers. The task runs on the Timer's
		// own thread, closes the progress dialog and then cancels the timer.
		if (timer == null) {
			timer = new Timer();
			timerRunning = true;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					dismissProgressDialog();
					cancelTimer();
				}
			}, Utils.getIntegerResource(R.integer.oob_dialog_duration));
		}
	}

	public final void stopPollingService() {
		context.stopService(new Intent(context, OOBPollingService.class));
	}

}
