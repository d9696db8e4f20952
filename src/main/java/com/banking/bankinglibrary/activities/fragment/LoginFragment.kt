package com.banking.bankinglibrary.activities.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import app.fingerprint.ConfigKeys
import app.session.SessionManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserDialogFragment
import com.banking.bankinglibrary.utils.CredentialCipher
import com.banking.bankinglibrary.utils.PrefsUtils

/**
 * The username and password login. The login button is enabled once both are filled in; it hands
 * them to LoginService, and the base classes take the answer from there. The host's switch-user
 * button opens the saved users sheet, to pick or remove the remembered personal or business login.
 */
class LoginFragment : AbstractLoginFragment() {

    /** Told when the user switches between the remembered logins. */
    interface UserSwitchListener {
        fun onUserSwitchRequested()
    }

    private companion object {
        const val CHOOSE_USER_TAG = "ChooseUserDialogFragment"
    }

    private lateinit var usernameField: EditText
    private lateinit var passwordField: EditText
    private lateinit var loginButton: Button

    private val credentialsWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            loginButton.isEnabled = usernameField.text.isNotBlank() && passwordField.text.isNotEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.login_fragment, container, false)
        usernameField = view.findViewById<EditText>(R.id.login_username)
        passwordField = view.findViewById<EditText>(R.id.login_password)
        loginButton = view.findViewById<Button>(R.id.login_button)
        usernameField.addTextChangedListener(credentialsWatcher)
        passwordField.addTextChangedListener(credentialsWatcher)
        loginButton.setOnClickListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.findViewById<View>(R.id.switch_user)?.setOnClickListener {
            ChooseUserDialogFragment(savedUser(false), savedUser(true), ::onSavedUserChosen, ::removeSavedUser)
                .show(childFragmentManager, CHOOSE_USER_TAG)
        }
        (childFragmentManager.findFragmentByTag(CHOOSE_USER_TAG) as? ChooseUserDialogFragment)?.apply {
            onUserNameClicked = ::onSavedUserChosen
            removeSavedUser = ::removeSavedUser
        }
    }

    /** The user name saved for the personal (retail) or the business login. */
    private fun savedUser(isBusiness: Boolean): String? =
        CredentialCipher.getOrNull(ConfigKeys.getCredentialKey(isBusiness))

    /** A saved user fills the login and switches to its login mode; "" (another user) empties it. */
    private fun onSavedUserChosen(name: String) {
        usernameField.setText(name)
        if (name.isNotEmpty()) {
            SessionManager.getInstance().setMultiAccountMode(name == savedUser(true))
            (activity as? UserSwitchListener)?.onUserSwitchRequested()
        }
    }

    /** Forgets the saved user; with one left, there is nothing to switch between. */
    private fun removeSavedUser(isRetailUser: Boolean) {
        PrefsUtils.remove(ConfigKeys.getCredentialKey(!isRetailUser))
        PrefsUtils.remove(ConfigKeys.loginKey(!isRetailUser))
        activity?.findViewById<View>(R.id.switch_user)?.visibility = View.GONE
    }

    override fun onClick(v: View?) {
        showProgressDialog()
        val intent = Intent()
        intent.putExtra("username", usernameField.text.toString().trim())
        intent.putExtra("password", passwordField.text.toString())
        startLoginService(intent)
    }
}
