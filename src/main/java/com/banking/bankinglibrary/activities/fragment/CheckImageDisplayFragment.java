/*
 * Shows both sides of one check from the account history. onCreateView picks the HistoryItem at
 * the intent's KEY_POSITION in TransactionHistoryHandler's display list. It sends its image
 * identifier, check number, date and the KEY_ACCOUNT_ID account through a CheckImageCommand, with
 * this fragment as the listener. On success each Base64 image string is decoded into a bitmap for
 * its ImageView; on failure the error response is shown.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.core.commands.CheckImageCommand;
import com.banking.core.models.response.CheckImageResponseModel;
import com.banking.core.models.response.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * CheckImageDisplayActivity's content: the front and back of the check at KEY_POSITION in the
 * history shown of the account KEY_ACCOUNT_ID, as the bank sends them.
 */
public class CheckImageDisplayFragment extends BaseFragment implements CheckImageCommand.CheckImageListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_image_layout, container, false);
        Intent intent = requireActivity().getIntent();
        // A missing KEY_POSITION falls back to index 0, the first history row. An index outside
        // the list makes List.get throw IndexOutOfBoundsException.
        HistoryItem check = TransactionHistoryHandler.getAccountHistoryData().getHistoryDisplayList()
                .get(intent.getIntExtra("KEY_POSITION", 0));
        Map<String, String> query = new HashMap<>();
        query.put("checkImageIdentifier", check.getCheckImageIdentifier());
        query.put("checkNumber", check.getCheckNumber());
        query.put("dateTransaction", check.getDate());
        query.put("accountId", intent.getStringExtra("KEY_ACCOUNT_ID"));
        // The request starts before the view is returned, and its answer comes back through
        // onCheckImageSuccess or onCheckImageFailure.
        new CheckImageCommand(requireContext(), query, this).execute();
        return rootView;
    }

    @Override
    public void onCheckImageSuccess(CheckImageResponseModel model) {
        showImage(R.id.check_front_image, model.getFrontImage());
        showImage(R.id.check_back_image, model.getBackImage());
    }

    private void showImage(int viewId, String base64) {
        // Base64.decode throws IllegalArgumentException on malformed text. If the bytes are not an
        // image, decodeByteArray returns null and the ImageView is cleared.
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        ((ImageView) rootView.findViewById(viewId)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    @Override
    public void onCheckImageFailure(ErrorResponse errorResponse) {
        // The null second argument passes no extra action along with the error.
        showErrorResponse(errorResponse, null);
    }
}
