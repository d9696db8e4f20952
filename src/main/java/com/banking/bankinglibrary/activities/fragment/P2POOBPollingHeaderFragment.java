/*
 * Shows the header text naming the phone number that is being texted or called, and reacts to OOB
 * events from the bus returned by Utils.getConfigCache(). It subscribes only between onResume and
 * onPause, so events posted while paused never reach it. An invalid-response event switches the
 * SMS header to a wrong-code alert with an attention icon, and a restart-polling event redraws the
 * normal header. The number, country code and protocol come from the intent or the saved bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.events.OOBInvalidResponseEvent;
import com.banking.bankinglibrary.events.OOBRestartPollingEvent;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

public class P2POOBPollingHeaderFragment extends IfsFragmentController {

	public String countryCode;
	public String phoneNumber;
	public boolean smsProtocol;

	/**
	 * Hides the attention icon and rebuilds the number: with countryCode "1" and phoneNumber
	 * "123456789", "+1 123456789" is passed to Utils.formatPhoneNumber. An empty or null country
	 * code leaves the number unprefixed.
	 */
	public final void updateHeaderText() {
		TextView header = (TextView)findView(R.id.txt_header_text);
		ImageView image = (ImageView)findView(R.id.img_attention);
		image.setVisibility(View.GONE);
		String phone = phoneNumber;
		if (!TextUtils.isEmpty(countryCode)) {
			phone = "+" + countryCode + " " + phone;
		}
		phone = Utils.formatPhoneNumber(phone);
		if (smsProtocol) {
			header.setText(Utils.getFormattedString(R.string.p2p_oob_text_you_at, phone));
		}
		else {
			header.setText(Utils.getFormattedString(R.string.p2p_oob_calling_you_at, phone));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = getActivityIntent();
			phoneNumber = intent.getStringExtra("oob_phone_number_key");
			countryCode = intent.getStringExtra("oob_country_code_key");
			// Only the exact string "SMS" selects the text variant; on restore a missing entry
			// defaults to SMS instead.
			smsProtocol = "SMS".equals(intent.getStringExtra("oob_protocol_key"));
		}
		else {
			phoneNumber = savedInstanceState.getString("oob_phone_number_key");
			countryCode = savedInstanceState.getString("oob_country_code_key");
			smsProtocol = savedInstanceState.getBoolean("oob_protocol_key", true);
		}
		updateHeaderText();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.p2p_oob_polling_header_layout, null);
		return rootView;
	}

	@Subscribe
	public void onInvalidResponse(OOBInvalidResponseEvent event) {
		TextView header = (TextView)findView(R.id.txt_header_text);
		if (smsProtocol) {
			header.setText(Utils.getStringResource(R.string.p2p_oob_alert_title_wrong_code));
			ImageView image = (ImageView)findView(R.id.img_attention);
			image.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		Utils.getConfigCache().unregister(this);
		super.onPause();
	}
	
	@Subscribe
	public void onRestartPolling(OOBRestartPollingEvent event) {
		updateHeaderText();
	}
	
	@Override
	public void onResume() {
		Utils.getConfigCache().register(this);
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		saveState.putString("oob_phone_number_key", phoneNumber);
		saveState.putString("oob_country_code_key", countryCode);
		saveState.putBoolean("oob_protocol_key", smsProtocol);
	}

	/**
	 * Opens no dialogs and reports itself as non-interactive.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		return null;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

}
