/*
 * Shows the deposit registration screen. onCreate reads the registration status from the deposit
 * model and either shows the agreement with accept and decline buttons or shows a status message.
 * Every page, including the agreement, is built by loadStatusPage, which wraps a header and the
 * model's registration message in an HTML template and loads it into the WebView. The WebView
 * stays invisible until the chrome client reports full progress. Accepting refreshes status over
 * the network and reacts on the main thread. mModel, mSchema and bottomBar are set in onCreate and
 * used by every later method.
 */
package com.alvetec.rdcframework.activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.RdcNetworkClient
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.views.RdcSchema
import com.alvetec.rdcframework.views.RdcViewHelper
import progress.ProgressHelper
import threading.TaskExecutors

class RegistrationActivity : AppCompatActivity() {
    private lateinit var mModel: DepositModel
    private lateinit var mSchema: RdcSchema

    private lateinit var mProgress: ProgressBar
    private lateinit var mWebView: WebView

    private lateinit var bottomBar: LinearLayout

    /**
     * Set to this in onCreate so that callback objects, whose own this differs, have a Context for
     * progress dialogs and toasts.
     */
    private lateinit var mContext: RegistrationActivity

    /**
     * CSS placed in the head of every generated page; the media query forces a black background
     * and white text when the system prefers a dark scheme.
     */
    private fun getTermsStyle(): String {
        return "<style type=\"text/css\">body { font-family: sans-serif; font-size: small; margin: 16pt; } h1 { font-size: 110%; } p { font-size: medium; } @media (prefers-color-scheme: dark) { body { background-color: black!important; color: white!important; } } </style>\n"
    }

    private fun acceptTerms() {
        EventManager.log(EventManager.RDCUserEvents.viewTermsAccept)
        val msg = resources.getString(R.string.rdc_pleasewait)
        ProgressHelper.showProgress(mContext, msg)
        val nw = RdcNetworkClient.instance.get()
        // Both onError and onSuccess post the same task, so the outcome is decided only by
        // mModel.registrationStatus after the call, not by whether the refresh failed.
        nw.refreshStatus(object : RdcNetworkClient.NetworkCallback{
            override fun onError(error: Exception) {
                TaskExecutors.instance.get().main().execute(task)
            }

            override fun onSuccess() {
                TaskExecutors.instance.get().main().execute(task)
            }

            private val task = Runnable {
                ProgressHelper.hideProgress()
                // REGISTERED closes the screen. PENDING rebuilds the menu, which drops the close
                // item because it is only added for UNREGISTERED, and loads the pending page. Any
                // other status leaves the agreement in place.
                when(mModel.registrationStatus) {
                    DepositModel.RDCRegistrationStatus.REGISTERED -> this@RegistrationActivity.finish()
                    DepositModel.RDCRegistrationStatus.PENDING -> {
                        this@RegistrationActivity.mContext.invalidateOptionsMenu()
                        showPendingMessage()
                    }
                    else -> {
                    }
                }
                // Runs after every outcome, so the accept and decline buttons disappear once a
                // refresh completes.
                bottomBar.visibility = View.GONE
            }

        })
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // The provider is bound before create() is called. Model and schema must exist before the
        // theme and layout code below reads them.
        DepositModel.provider.bind(this)
        mModel = DepositModel.provider.create()
        mSchema = RdcSchema.current()

        // setTheme has to run before setContentView for the theme to apply to the inflated views;
        // a themeRes of 0 or less keeps the default theme.
        if(mSchema.themeRes() > 0) {
            setTheme(mSchema.themeRes())
        }

        setContentView(R.layout.rdc_activity_registration)

        bottomBar = findViewById<LinearLayout>(R.id.bottomBar)
        // Only an UNREGISTERED user gets styled accept and decline buttons; every other status
        // hides the whole bottom bar.
        if(mModel.registrationStatus == DepositModel.RDCRegistrationStatus.UNREGISTERED) {
            val acceptBtn = findViewById<View>(R.id.rdc_accept_agreement) as MaterialButton
            val declineBtn = findViewById<View>(R.id.rdc_decline_agreement) as MaterialButton

            bottomBar.setBackgroundColor(mSchema.bottomBarColor(this))
            acceptBtn.setTextColor(mSchema.buttonTextColor(this))
            declineBtn.setTextColor(mSchema.buttonTextColor(this))
            mSchema.styleButton(this, acceptBtn, false)
            mSchema.styleButton(this, declineBtn, false)

            mSchema.typeface()?.let {
                acceptBtn.typeface = it
                declineBtn.typeface = it
            }
            acceptBtn.setOnClickListener(this::onAcceptClick)
            declineBtn.setOnClickListener(this::onDeclineClick)
        } else {
            bottomBar.visibility = View.GONE
        }


        // configure toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        RdcViewHelper.setupToolbar(this, toolbar)

        mContext.title = resources.getString(R.string.rdc_registration_title)

        // configure webView
        mProgress = findViewById<View>(R.id.progressBar) as ProgressBar
        mWebView = (findViewById<View>(R.id.webView) as WebView).apply {
            // Hidden until the chrome client sees the load reach 100, so a half-rendered page is
            // not shown.
            visibility = View.INVISIBLE
        }
        mWebView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            loadsImagesAutomatically = true
            builtInZoomControls = true
            setSupportZoom(true)
            javaScriptEnabled = true
            // Called after the settings above, so anything the helper sets overrides them.
            RdcViewHelper.configureWebSettings(this@RegistrationActivity,this)

        }
        mWebView.webChromeClient = object : WebChromeClient() {

            // Keeps the reveal from repeating when 100 is reported twice in a row. For example,
            // the sequence 40, 100, 100 reveals once, while 100, 40, 100 reveals twice.
            private var lastProgress = 0
            override fun onProgressChanged(view: WebView, progress: Int) {
                mProgress.progress = progress
                if(progress >= 100 && progress != lastProgress) {
                    mProgress.visibility = View.GONE
                    mWebView.visibility = View.VISIBLE
                    // The page title comes from the <title> that loadStatusPage fills with its
                    // header, so the activity title follows the loaded page.
                    mWebView.title?.let { title ->
                        this@RegistrationActivity.title = title
                    }
                }
                lastProgress = progress
            }

        }
        mWebView.webViewClient = object : WebViewClient() {
            // This overload is used on API 23 and newer. The overload below is the older one that
            // WebView calls on earlier versions.
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView,
                req: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, req, error)
                Toast.makeText(
                    mContext, "Error Loading Registration: " + error.description,
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {

                Toast.makeText(
                    mContext, "Error Loading Registration: $description",
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Returning false lets the WebView load followed links itself instead of handing them
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }

        }


        // REGISTERED also shows the registration page, but without buttons because the bottom bar
        // was hidden above. Any other status leaves the WebView empty and invisible.
        when (mModel.registrationStatus) {
            DepositModel.RDCRegistrationStatus.UNREGISTERED,
            DepositModel.RDCRegistrationStatus.REGISTERED -> {
                showRegistrationPage()
            }
            DepositModel.RDCRegistrationStatus.DISABLED -> {
                showDisabledStatus()
            }
            DepositModel.RDCRegistrationStatus.PENDING -> {
                showPendingMessage()
            }
            DepositModel.RDCRegistrationStatus.UNKNOWN -> {
                showUnknownStatus()
            }
            else -> {
            }
        }
    }


    /**
     * The close item with id 1103 is added only for UNREGISTERED. acceptTerms calls
     * invalidateOptionsMenu so that this method runs again after the status changes.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (mModel.registrationStatus == DepositModel.RDCRegistrationStatus.UNREGISTERED) {
            val closeItem = menu.add(Menu.NONE, 1103, 1, resources.getString(R.string.rdc_close))
            if (mSchema.usesCustomIcon()) {
                closeItem.icon = RdcViewHelper.tintedDrawable(this, R.drawable.rdc_close, RdcSchema.current().iconColor(this))
            } else {
                closeItem.setIcon(R.drawable.rdc_close)
            }
            closeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
        return true
    }

    /**
     * The close item and the toolbar up arrow both just finish the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1103 -> finish()
            android.R.id.home -> finish()
        }
        return false
    }

    private fun showDisabledStatus() {
        val message = resources.getString(R.string.rdc_deposit_reg_disabled)
        loadStatusPage(message)
        bottomBar.visibility = View.GONE
    }

    private fun showPendingMessage() {
        val pending = resources.getString(R.string.rdc_deposit_reg_pending)
        loadStatusPage(pending)
        bottomBar.visibility = View.GONE
    }

    private fun showUnknownStatus() {
        val unknownStatus = resources.getString(R.string.rdc_deposit_reg_unknown)
        loadStatusPage(unknownStatus)
        bottomBar.visibility = View.GONE
    }

    /**
     * A cached registration message is used directly. Otherwise the message is fetched first, and
     * the page is built on both success and error. After an error the message may still be null,
     * giving an empty body, since the header only goes into the title.
     */
    private fun showRegistrationPage() {
        if (mModel.registrationMessage() != null) {
            val header = resources.getString(R.string.rdc_deposit_registration)
            loadStatusPage(header)
        } else {
            val msg = resources.getString(R.string.rdc_pleasewait)
            ProgressHelper.showProgress(mContext, msg)
            val nw = RdcNetworkClient.instance.get()
            nw.fetchRegistration(object : RdcNetworkClient.NetworkCallback {
                private val task: Runnable = Runnable {
                    // Any exception from hiding the progress dialog is swallowed so the page still
                    // loads.
                    try {
                        ProgressHelper.hideProgress()
                    } catch (e: Exception) {
                    }
                    val header = resources.getString(R.string.rdc_deposit_registration)
                    loadStatusPage(header)
                }

                override fun onError(error: Exception) {
                    TaskExecutors.instance.get().main().execute(task)
                }

                override fun onSuccess() {
                    TaskExecutors.instance.get().main().execute(task)
                }
            })
        }
    }

    /**
     * The template slots are filled in this order: doctype, html open tag, title (header),
     * viewport, style, body (terms). The header therefore appears only as the title, which the
     * chrome client then copies to the activity.
     */
    private fun loadStatusPage(header: String) {
        val template = "%s\n%s\n<head><title>%s</title>%s\n%s</head>\n<body>%s</body></html>\n"
        val viewport =
            """<meta name="viewport" content="initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0" />"""
        // The body is the model's message if present. For UNKNOWN with no message it is the
        // no-accounts string in a paragraph; otherwise it is empty.
        val terms = if (mModel.registrationMessage() != null) {
            mModel.registrationMessage()
        } else if (mModel.registrationStatus == DepositModel.RDCRegistrationStatus.UNKNOWN) {
            String.format("<p>%s</p>", mContext.resources.getString(R.string.rdc_accounts_none))
        } else {
            ""
        }

        val formattedMessage = String.format(
            template, "<!DOCTYPE html>",
            """<html xmlns="http://opengraphprotocol.org/schema/" lang="en" xml:lang="en">""",
            header, viewport,
            getTermsStyle(),
            terms,
        )
        // The HTML is loaded with a null base URL and null history URL, as UTF-8 text.
        mWebView.loadDataWithBaseURL(
            null,
            formattedMessage,
            "text/html",
            "utf-8",
            null,
        )

    }

    /**
     * The unused view parameter gives the method the OnClickListener shape needed for the method
     * reference in onCreate.
     */
    private fun onAcceptClick(view: View) {
        acceptTerms()
    }

    /**
     * Declining logs the event and closes the screen without any network call.
     */
    private fun onDeclineClick(view: View) {
        EventManager.log(EventManager.RDCUserEvents.viewTermsDecline)
        finish()
    }

}
