/*
 * Shows a read-only header with the payee name, a contact token formatted for its type and the
 * payment amount as currency. The values come from the launching intent on first creation and from
 * the saved bundle after recreation, under the same keys, and are redrawn each time the activity
 * is created.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.utils.Utils;

import contacts.ContactTokenFormatter;

public class P2POOBInitiateHeaderFragment extends IfsFragmentController {

	public String contactName;
	public String contactToken;
	public P2PContactTokenTypeEnum contactType;
	public P2PMoney amount;

	/**
	 * Each TextView is null-checked, so a layout without one of them simply skips that field. The
	 * amount's getAmount() value is converted with toString and passed to Utils.formatCurrency.
	 */
	public final void populateHeader(String name, String token, P2PContactTokenTypeEnum type, P2PMoney amountSent) {
		TextView headerName = (TextView)findView(R.id.txt_header_contact_name);
		if (headerName != null) {
			headerName.setText(name);
		}
		TextView headerToken = (TextView)findView(R.id.txt_header_contact_token);
		if (headerToken != null) {
			headerToken.setText(ContactTokenFormatter.format(token, type));
		}
		TextView headerAmount = (TextView)findView(R.id.txt_header_payment);
		if (headerAmount != null) {
			headerAmount.setText(Utils.formatCurrency(amountSent.getAmount().toString()));
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null) {
			Intent intent = getActivityIntent();
			contactName = intent.getStringExtra("p2p_contact_name_key");
			contactToken = intent.getStringExtra("p2p_contact_token_key");
			// The type travels as a string and is turned back into the enum with fromValue,
			// matching the value() call in onSaveInstanceState.
			contactType = P2PContactTokenTypeEnum.fromValue(intent.getStringExtra("p2p_contact_type_key"));
			amount = (P2PMoney)intent.getSerializableExtra("p2p_amount_entry_key");
		}
		else {
			contactName = savedInstanceState.getString("p2p_contact_name_key");
			contactToken = savedInstanceState.getString("p2p_contact_token_key");
			contactType = P2PContactTokenTypeEnum.fromValue(savedInstanceState.getString("p2p_contact_type_key"));
			amount = (P2PMoney)savedInstanceState.getSerializable("p2p_amount_entry_key");
		}
		populateHeader(contactName, contactToken, contactType, amount);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.p2p_oob_header_layout, null);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		saveState.putString("p2p_contact_name_key", contactName);
		saveState.putString("p2p_contact_token_key", contactToken);
		// Stored as value() so the enum round-trips through a plain string.
		saveState.putString("p2p_contact_type_key", contactType.value());
		saveState.putSerializable("p2p_amount_entry_key", amount);
	}

	/**
	 * The header opens no dialogs and reports itself as non-interactive.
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
