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

import app.session.SessionManager

import com.banking.bankinglibrary.R

/**
 * The username and password login. The login button is enabled once both are filled in; it hands
 * them to LoginService, and the base classes take the answer from there. The host's switch-user
 * button swaps between the remembered personal and business logins.
 */
class LoginFragment : AbstractLoginFragment() {

    /** Told when the user switches between the remembered logins. */
    interface UserSwitchListener {
        fun onUserSwitchRequested()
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
            val session = SessionManager.getInstance()
            session.setMultiAccountMode(!session.isMultiAccountMode())
            (activity as? UserSwitchListener)?.onUserSwitchRequested()
        }
    }

    override fun onClick(v: View?) {
        showProgressDialog()
        val intent = Intent()
        intent.putExtra("username", usernameField.text.toString().trim())
        intent.putExtra("password", passwordField.text.toString())
        startLoginService(intent)
    }
}
