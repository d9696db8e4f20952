/*
 * Shows one radio option for each TIN account passed in. The list and the selected account are
 * kept in the arguments, so they survive recreation. An option starts checked when its product
 * user GUID equals the selected account's GUID. A tap closes the sheet and hands that option's
 * account to onChosen.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A bottom sheet listing the TIN accounts to choose from, the selected one checked. Picking one
 * closes the sheet and hands it to the callback.
 */
public class TinChoiceBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private static final String KEY_ACCOUNTS = "TIN_ACCOUNTS";
    private static final String KEY_SELECTED = "SELECTED_TIN_ACCOUNT";

    /**
     * Held in a field, not in the arguments, so a recreated sheet has no callback and a tap only
     * closes it.
     */
    private Consumer<TINAccount> onChosen;

    public static TinChoiceBottomSheetDialogFragment newInstance(List<TINAccount> accounts, TINAccount selected,
                                                                 Consumer<TINAccount> onChosen) {
        TinChoiceBottomSheetDialogFragment fragment = new TinChoiceBottomSheetDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList, which putParcelableArrayList requires, so the caller may pass
        // any List.
        args.putParcelableArrayList(KEY_ACCOUNTS, new ArrayList<>(accounts));
        args.putParcelable(KEY_SELECTED, selected);
        fragment.setArguments(args);
        fragment.onChosen = onChosen;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tin_choice_bottom_sheet, container, false);
        LinearLayout list = root.findViewById(R.id.tin_choice_list);
        // After recreation the accounts and the selection are new objects rebuilt from the bundle,
        // which is why the check below compares GUIDs and not references.
        List<TINAccount> accounts = requireArguments().getParcelableArrayList(KEY_ACCOUNTS);
        TINAccount selected = requireArguments().getParcelable(KEY_SELECTED);
        for (TINAccount account : accounts) {
            RadioButton option = new RadioButton(requireContext());
            option.setText(account.getName());
            // A null selection leaves every option unchecked.
            option.setChecked(selected != null
                    && account.getProductUserGuid().equals(selected.getProductUserGuid()));
            option.setOnClickListener(v -> {
                // The sheet is dismissed first. The callback then runs with the account captured
                // for this option.
                dismiss();
                if (onChosen != null) {
                    onChosen.accept(account);
                }
            });
            list.addView(option);
        }
        return root;
    }
}
