package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.utils.Utils;
import app.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the MFA phone numbers, each with an edit button. An add row appears only when exactly one
 * number exists.
 */
public class MFAUpdateChannelFragment extends AbstractLoginFragment {

	public void hideCantAccessButton() {
		Button cantAccessBtn = (Button) findView(R.id.btn_cant_access);
		cantAccessBtn.setVisibility(View.GONE);
	}
	
	public View createAddNumberRow() {
		LayoutInflater inflater = getLayoutInflater();
		View addNumRow = inflater.inflate(R.layout.mfa_row_add_num, null);
		return addNumRow;
	}
	
	public View createEditNumberRow() {
		LayoutInflater inflater = getLayoutInflater();
		View editNumRow = inflater.inflate(R.layout.mfa_edit_num_row, null);
		return editNumRow;
	}
	
	public final void refreshChannelList() {
		populateNumberRows();
		setHeaderVisible(true);
	}
	
	public final void populateNumberRows() {

        hideCantAccessButton();

        this.popToStart();
        
        MFADataContainer mfaContainer =
                (MFADataContainer) SessionManager.getInstance().getDataContainer(
                        MFADataContainer.class.getName());
        View editRow;

        TextView headerText = (TextView) findView(R.id.txt_header_info);
        headerText.setText(R.string.mfa_update_number);
        
        LinearLayout numberRowLayout = (LinearLayout) findView(R.id.number_row_layout);
        
        List<String> displayNumbers = mfaContainer.getDisplayNumberList();
        
        Map<String, ContactInfo> contactMap = new HashMap<String, ContactInfo>();
        
        // The call map goes in first, then the SMS map. When both hold the same number, the SMS
        // entry wins.
        contactMap.putAll(mfaContainer.getCallMap());
        contactMap.putAll(mfaContainer.getSmsMap());
        
        // The header stays singular for one number and switches to the plural text for two or
        // more.
        if (displayNumbers != null && displayNumbers.size() > 0) {

            if (displayNumbers.size() > 1) {
            	headerText.setText(R.string.mfa_update_numbers);
            }

            for (String key : displayNumbers) {
            	// Every displayed number is expected to be a key in the merged call/SMS map.
            	ContactInfo contactInfo = contactMap.get(key);
            	// Inflate edit number layout
				editRow = createEditNumberRow();
				//Show Only PhoneNumber
				((TextView) editRow.findViewById(R.id.txt_phone_num)).setText(Utils
					.formatPhoneNumber(contactInfo.getContactInfo()));

				Button editBtn = (Button) editRow.findViewById(R.id.btn_edit);
				editBtn.setOnClickListener(this);
				// The tag carries the ContactInfo so that onClick can fill the edit intent from
				// it.
				editBtn.setTag(contactInfo);
				
				numberRowLayout.addView(editRow);
            }
		}
        
        // The add row is shown only for exactly one number, never for zero or for two or more.
        if(displayNumbers != null && displayNumbers.size() == 1)
        {
        	View addNumRow = createAddNumberRow();
        	Button addNumBtn = (Button) addNumRow
    				.findViewById(R.id.btn_add);
    		addNumBtn.setOnClickListener(this);
    		numberRowLayout.addView(addNumRow);
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshChannelList();
	}
    
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Edit opens MFAAddChannelActivity with activityType 2 and the contact's fields. Add opens
		// it with activityType 1 and no contact data.
		if (viewId == R.id.btn_edit) {			
			Intent eIntent = new Intent(this.context, MFAAddChannelActivity.class);
			ContactInfo c = (ContactInfo)v.getTag();
			eIntent.putExtra("activityType", 2);
			eIntent.putExtra("countryCode", c.getCountryCode());
			eIntent.putExtra("phoneNumber", c.getContactInfo());
			eIntent.putExtra("isDefault", c.getDefault());
			eIntent.putExtra("keyIdType", c.getIDType());
			launchIntent(eIntent);
		} else if (viewId == R.id.btn_add) {
			Intent addIntent = new Intent(this.context, MFAAddChannelActivity.class);
			addIntent.putExtra("addNumbers","");
			addIntent.putExtra("activityType", 1);
			launchIntent(addIntent);
		} else {
			// Any other click is passed to the base fragment.
			super.onClick(v);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstance) {
		LayoutInflater wrappedInflater = getThemedInflater(layoutInflater);
		rootView = wrappedInflater.inflate(R.layout.mfa_text_me_call_me_layout, null);
		return rootView;
	}
}
