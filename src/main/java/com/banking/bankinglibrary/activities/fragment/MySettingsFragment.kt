package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseFragment

/**
 * The My Settings page of MySettingsActivity: the bank's page at the host's KEY_SSO_REQUEST_URL
 * in the single-sign-on browser pane, under KEY_SSO_WEBVIEW_TITLE.
 */
class MySettingsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_settings_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val extras = requireActivity().intent.extras
            val browser = ContextHolder().apply { arguments = extras }
            childFragmentManager.beginTransaction().add(R.id.my_settings_browser, browser).commit()
        }
    }
}
