/*
 * Shows the notification-permission priming screen after login. On Continue, it either launches
 * the system POST_NOTIFICATIONS request or goes straight on when PermissionManager reports nothing
 * to ask. Both paths end in onPrimed, which marks the PERMISSION_PRIMING post-login condition
 * HANDLED on a hosting activity that implements PostLoginConditionListener.
 */
package priming;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;

import app.callbacks.PostLoginConditionListener;
import permissions.PermissionManager;

/**
 * Tells the user why the app asks to post notifications before the system asks; Continue asks
 * (when the permission is still missing) and, whatever the answer, the condition is handled.
 */
public class PermissionPrimingFragment extends IfsFragmentController {

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * the activity-result API requires; the grant result is ignored and either answer proceeds.
     */
    private final ActivityResultLauncher<String> permissionRequest =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> onPrimed());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_priming_layout, container, false);
        view.findViewById(R.id.permission_priming_continue).setOnClickListener(v -> {
            if (PermissionManager.getInstance().isPermissionRequired()) {
                permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS);
            } else {
                onPrimed();
            }
        });
        return view;
    }

    private void onPrimed() {
        // An activity not implementing the listener is not told.
        if (getActivity() instanceof PostLoginConditionListener) {
            ((PostLoginConditionListener) getActivity()).setConditionStatus(PostLoginConditionType.PERMISSION_PRIMING,
                    PostLoginConditionStatus.HANDLED);
        }
    }
}
