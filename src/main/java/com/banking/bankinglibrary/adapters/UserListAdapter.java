/*
 * Fills a ListView with users from ArrayAdapter's list, writing the full name and the login id
 * into each row. A row tap first stores the index on UserAccessFragment, then starts
 * UserDetailActivity from the fragment, passing the user as a Parcelable extra under the key read
 * from R.string.target.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.UserDetailActivity;
import com.banking.bankinglibrary.activities.fragment.UserAccessFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User;

import java.util.List;

/**
 * The users of the user access screen, one row each (name and login id). Tapping a row selects
 * the user on the screen and opens the user's entitlement detail.
 */
public class UserListAdapter extends ArrayAdapter<User> {
    private final int rowLayout;
    private final UserAccessFragment fragment;

    public UserListAdapter(Context context, int rowLayout, List<User> users, UserAccessFragment fragment) {
        // ArrayAdapter keeps the user list and answers getCount and getItem from it.
        super(context, rowLayout, users);
        this.rowLayout = rowLayout;
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        User user = getItem(position);
        ((TextView) row.findViewById(R.id.user_name)).setText(user.getFirstName() + " " + user.getLastName());
        ((TextView) row.findViewById(R.id.user_login_id)).setText(user.getUserId());
        // Set on every bind because a recycled row may now stand for another position.
        row.setOnClickListener(view -> {
            // Set before the activity starts, so the fragment already knows the selection when the
            // detail screen opens.
            fragment.setSelectedUserIndex(position);
            fragment.startActivity(new Intent(fragment.requireContext(), UserDetailActivity.class)
                    .putExtra(fragment.getString(R.string.target), (android.os.Parcelable) user));
        });
        return row;
    }
}
