/*
 * Shows the user access list kept in SessionManager and turns results delivered through onMessage
 * into dialogs and list refreshes. The selected user and destination indices, set from outside
 * through the setters, pick which user a result refers to, so they must be valid before that
 * result arrives. The list and its view state survive recreation through the saved bundle.
 * requestUserAccessInfo fetches fresh data when there is no saved state and again after each OK on
 * an alert dialog. refreshUserList always reads the session copy and rebinds the adapter.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment
import com.banking.bankinglibrary.adapters.UserListAdapter
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration.User
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.utils.DeviceUtils
import com.banking.bankinglibrary.utils.Utils
import java.io.Serializable

class UserAccessFragment : BaseFragment() {

    /**
     * Starts at -1 until setSelectedUserIndex is called; onMessage and fullName index users with
     * it, so a -1 value at that point throws IndexOutOfBoundsException.
     */
    private var selectedUserIndex = -1
    /**
     * Index into the selected user's destination list, read only when building the reset-password
     * message.
     */
    private var selectedDestinationIndex = -1
    /**
     * ListView state captured in onSaveInstanceState and reapplied whenever refreshUserList binds
     * a new adapter, so the list position is kept.
     */
    private var listState: Parcelable? = null
    /**
     * Replaced by the session's list on each refresh; hold and unhold change entries in place and
     * then write the list back to the session.
     */
    var users: List<User>? = null
    var userAdapter: UserListAdapter? = null
    var userListView: ListView? = null
    var errorView: TextView? = null

    override fun onMessage(msg: Message) {
        Utils.logMessage(LogTag.tag(), "sendNotification" + msg.arg1 + "      " + msg.arg2 + "    " + msg)

        // arg1 picks the branch (2002, 2005 or any other value) and arg2 picks the dialog within
        // it; both branches other than 2005 set isRequestInProgress to true first.
        when (msg.arg1) {
            2002 -> {
                isRequestInProgress = true
                when (msg.arg2) {
                    // Every link in this null-check chain must pass, otherwise no dialog appears
                    // for this result.
                    2015 -> if (users != null) {
                        val user = users!![selectedUserIndex]
                        if (user != null) {
                            val destinations = user.destinations
                            if (destinations != null) {
                                val list = destinations.destinationList
                                if (list != null) {
                                    val destination = list[selectedDestinationIndex]
                                    if (destination != null) {
                                        val contact = Utils.formatPhoneNumber(destination.contactInfo)
                                        // This local msg shadows the Message parameter inside this
                                        // block.
                                        val msg: String
                                        // Both strings take the same formatted contact and
                                        // protocol; only isResetSuccessful on the session chooses
                                        // between success and failure text.
                                        msg = if (SessionManager.getInstance().passwordReset.isResetSuccessful) {
                                            Utils.getStringForId(R.string.user_reset_password_success_msg, contact, destination.protocol)
                                        } else {
                                            Utils.getStringForId(R.string.user_reset_password_fail_msg, contact, destination.protocol)
                                        }
                                        val resetTitle = Utils.getStringForId(R.string.user_title_reset_password)
                                        showDialog(resetTitle, msg)
                                    }
                                }
                            }
                        }
                    }
                    2016 -> {
                        val unlockSucessMsg = Utils.getStringForId(R.string.user_unlock_success, fullName.toString()) as String
                        val unlockTitle = Utils.getStringForId(R.string.user_dialog_title_unlock)
                        showDialog(unlockTitle, unlockSucessMsg)
                    }
                    2017 -> {
                        val generateAccessTitle = Utils.getStringForId(R.string.user_dialog_title_generate_access_code, fullName.toString()) as String
                        // The text is the OTP, a blank line, then the age message; for example, an
                        // otp of 123456 gives "123456", two newlines, then the formatted age
                        // string.
                        val otp = StringBuilder(SessionManager.getInstance().accessCode.otp).append("\n\n")
                                .append(Utils.getStringForId(R.string.user_generate_access_code_success, SessionManager.getInstance().accessCode.otpAge)).toString()
                        showConfirmationDialog(generateAccessTitle, otp)
                    }
                    else -> {
                        // 2020 holds and 2019 unholds the selected user, then the same list is
                        // stored back in the session so refreshUserList below shows the change;
                        // other codes only refresh.
                        if (msg.arg2 == 2020) {
                            val user = users!![selectedUserIndex]
                            user.holdUser()
                            SessionManager.getInstance().userAccessList = users
                        }
                        if (msg.arg2 == 2019) {
                            val user = users!![selectedUserIndex]
                            user.unholdUser()
                            SessionManager.getInstance().userAccessList = users
                        }
                        refreshUserList()
                    }
                }
            }
            2005 -> {
                // The loading dialog is dismissed first; logout runs only while the session is
                // active.
                dismissLoadingDialog()
                if (isSessionActive()) {
                    logout()
                }
            }
            else -> {
                isRequestInProgress = true
                when (msg.arg2) {
                    2015 -> {
                        // The error label stays visible until refreshUserList finds a non-empty
                        // session list and hides it.
                        errorView?.visibility = View.VISIBLE
                        showMessageDialog(R.string.error_dialog_title, R.string.user_description_error_msg)
                    }
                    2016 -> {
                        val unlockFailedMsg = Utils.getStringForId(R.string.user_unlock_fail, fullName.toString()) as String
                        var title = Utils.getStringForId(R.string.user_dialog_title_unlock)
                        showConfirmationDialog(title, unlockFailedMsg)
                    }
                    2017 -> {
                        val title = Utils.getStringForId(R.string.user_dialog_title_generate_access_code, fullName.toString()) as String
                        val accessFailedMsg = Utils.getStringForId(R.string.user_generate_access_code_fail)
                        showConfirmationDialog(title, accessFailedMsg)
                    }
                    2018 -> errorView?.visibility = View.VISIBLE
                    else -> super.onMessage(msg)
                }
                refreshUserList()
            }
        }
    }

    /**
     * Built fresh on each read from the selected user; for example, first name A and last name B
     * give "A B". Callers use toString because it is a StringBuilder.
     */
    private val fullName: StringBuilder
        get() {
            val fullName = StringBuilder()
            fullName.append(users!![selectedUserIndex].firstName)
            fullName.append(" ")
            fullName.append(users!![selectedUserIndex].lastName)
            return fullName
        }

    fun setSelectedUserIndex(selectedUserIndex: Int) {
        this.selectedUserIndex = selectedUserIndex
    }

    fun setSelectedDestinationIndex(selectedDestinationIndex: Int) {
        this.selectedDestinationIndex = selectedDestinationIndex
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With saved state, the index, list and view state are restored instead of sending a new
        // request; only a fresh start calls requestUserAccessInfo.
        if (savedInstanceState != null) {
            selectedUserIndex = savedInstanceState.getInt("user_pos")
            users = savedInstanceState.getSerializable("user_list") as List<User>?
            listState = savedInstanceState.getParcelable("view_state")
        } else {
            requestUserAccessInfo()
        }
    }

    /*
     *
     * @param inflater           The LayoutInflater object that can be used to
     * inflate any views in the fragment.
     * @param container          If non-null, this is the parent view that the
     * fragment's UI should be attached to. The fragment should
     * not add the view itself,
     * @param savedInstanceState Reconstruct the view if non-null.
     * @return the inflated view containing all of the UI elements.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mParentView = inflater.inflate(R.layout.user_access_list_layout, container, false)
        userListView = findViewById(R.id.user_list) as ListView?
        errorView = mParentView.findViewById(R.id.user_access_error)
        // The same keys are read here so that listState is set before refreshUserList binds the
        // adapter below; refreshUserList then replaces users with the session list.
        if (savedInstanceState != null) {
            selectedUserIndex = savedInstanceState.getInt("user_pos")
            users = savedInstanceState.getSerializable("user_list") as List<User>?
            listState = savedInstanceState.getParcelable("view_state")
        }
        refreshUserList()
        return mParentView
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("user_pos", selectedUserIndex)
        // The cast means the list must be a Serializable implementation, or it throws
        // ClassCastException.
        savedInstanceState.putSerializable("user_list", users as Serializable?)
        if (userListView != null) {
            // The ListView's state is captured only when the view exists.
            listState = userListView!!.onSaveInstanceState()
            savedInstanceState.putParcelable("view_state", listState)
        }
    }

    /**
     * Needs userListView and errorView from onCreateView, since both are dereferenced with !!. A
     * null or empty session list leaves the current adapter and error label unchanged. Otherwise a
     * new adapter is built with this fragment, the saved list state is reapplied and the error
     * label is hidden.
     */
    fun refreshUserList() {
        users = SessionManager.getInstance().userAccessList
        if (users != null && !users!!.isEmpty()) {
            userAdapter = UserListAdapter(requireContext().applicationContext, R.layout.user_access_list_row, users, this)
            userListView!!.adapter = userAdapter
            if (listState != null) {
                userListView!!.onRestoreInstanceState(listState)
            }
            errorView!!.visibility = View.GONE
        }
    }

    fun showDialog(title: String?, message: String?) {
        // Uses the activity's themed context; pressing OK fetches the access info again, so the
        // list reflects the action just reported.
        AlertDialog.Builder(DeviceUtils.getThemedContext(activity))
            .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK,
                        DialogInterface.OnClickListener { dialog, whichButton ->
                            dialog.dismiss()
                            requestUserAccessInfo()
                        })
                .create()
                .show()

    }

    fun showConfirmationDialog(title: String?, confirmationMsg: String?) {
        // Shown through the activity's FragmentManager with this class name as tag; nothing is
        // shown when the fragment has no activity.
        val newFragment = ConfirmationDialogFragment.newInstance(title, confirmationMsg, DialogConfirmationEvent())
        val activity = activity
        if (activity != null) {
            val fm = activity.supportFragmentManager
            if (fm != null) {
                newFragment.show(fm, UserAccessFragment::class.java.name)
            }
        }
    }

    private fun showMessageDialog(titleResourceId: Int, msgResourceId: Int) {
        // Same as showConfirmationDialog, except that title and message are first resolved from
        // string resource ids.
        val newFragment = ConfirmationDialogFragment.newInstance(Utils.getStringForId(titleResourceId), Utils.getStringForId(msgResourceId), DialogConfirmationEvent())
        val activity = activity
        if (activity != null) {
            val fm = activity.supportFragmentManager
            if (fm != null) {
                newFragment.show(fm, UserAccessFragment::class.java.name)
            }
        }
    }


    fun requestUserAccessInfo() {
        // Sends the FIID string resource and the session's selected account id through
        // BaseFragment.sendRequest.
        val userAccInfo = UserAccessInfoObj()
        userAccInfo.setFIID(Utils.getStringForId(R.string.fiid))
        userAccInfo.setFICustomerId(SessionManager.getInstance().selectedAccountId)
        sendRequest(userAccInfo)
    }
}
