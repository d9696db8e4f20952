/*
 * Lists every LoanOverpaymentDisplayOption value in a ListView shown as a bottom sheet. A tap
 * dismisses the sheet and passes the click, with the parent list and position, to the listener
 * given to newInstance. The account type is kept in the arguments but the listener is held in a
 * field, so after recreation the listener is gone and a tap only closes the sheet.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.utils.TransferUtils.LoanOverpaymentDisplayOption;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The ways a payment to a loan can be applied (LoanOverpaymentDisplayOption), for the loan's
 * account type; the chosen one goes to the listener (the item is the option) and the sheet closes.
 */
public class TransfersOverpaymentBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private AdapterView.OnItemClickListener listener;

    public static TransfersOverpaymentBottomSheetDialogFragment newInstance(String fiAccountType,
                                                                            AdapterView.OnItemClickListener listener) {
        TransfersOverpaymentBottomSheetDialogFragment fragment = new TransfersOverpaymentBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("fiAccountType", fiAccountType);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView options = new ListView(requireContext());
        // Each row shows the option's toString through simple_list_item_1, in the enum's declared
        // order, so position 0 is the first constant.
        options.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                LoanOverpaymentDisplayOption.values()));
        options.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                // The parent is passed on, so the listener can get the chosen option with
                // parent.getItemAtPosition(position).
                listener.onItemClick(parent, view, position, id);
            }
        });
        return options;
    }
}
