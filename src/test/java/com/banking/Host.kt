package com.banking

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import app.configuration.ConfigRegistry
import app.fingerprint.FingerprintController
import app.fingerprint.FingerprintLoginManager
import app.session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.SplashActivity
import com.banking.bankinglibrary.controller.BankingFragmentBase
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.AccessTokenHandler
import com.banking.bankinglibrary.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import security.SecureStoreFactory
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * What the device does for the app under Robolectric: the app in the foreground and online,
 * started services run, started activities created and shown.
 */
object Host {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * The app's process in the foreground and a validated Wi-Fi network, as on a device in use.
     * Each test is a new start of the app's process: WorkManager, the session and its token start
     * anew too, and so does the event bus (a screen an earlier test left registered, such as a
     * declined disclosure that logs out on any confirmation, would get this test's events).
     */
    fun online() {
        // The app's process has its package's name, as a device's package manager gives it.
        // Robolectric leaves the app's own ApplicationInfo without one once the manifest has
        // meta-data, and WorkManager then takes the app for a secondary process and runs no work.
        app.applicationInfo.processName = app.packageName
        SessionManager.instance = null
        AccessTokenHandler.clear()
        NavigationManager.clear()
        FingerprintLoginManager.instance = null
        SecureStoreFactory.reset()
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(ConfigRegistry::class.java, "containers").clear()
        ReflectionHelpers.setStaticField(FingerprintController::class.java, "instance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        Utils.configCache = null
        val foreground = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
        foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(foreground))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ReflectionHelpers.setStaticField(TransactionHistoryHandler::class.java, "accountHistoryData", null)
        BankingFragmentBase.setCheckImage(1001, null, null)
        BankingFragmentBase.setCheckImage(1002, null, null)
    }

    /** Tells the network callbacks registered so far (WorkManager's constraint tracker) that the network is up. */
    private fun announceNetwork() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return
        for (callback in shadowOf(cm).networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, cm.getNetworkCapabilities(network)!!)
        }
    }

    /** The screens open, oldest first; the last one is in front, the others stopped (finished ones are destroyed). */
    private val screens = ArrayList<ActivityController<out Activity>>()

    /** Launches the launcher activity, created, started and resumed (the system splash keeps it from drawing). */
    fun launch(): SplashActivity {
        screens.clear()
        resultTo.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().postCreate(null).resume()
        screens += splash
        announceNetwork()
        return splash.get()
    }

    /** Puts the launcher's window on the display, once it no longer keeps the system splash up. */
    fun display(activity: Activity) {
        screens.first { it.get() === activity }.visible()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Shows the screen [intent] starts: as on a device, a CLEAR_TOP intent for a single-top
     * screen still open goes to that screen (onNewIntent) after the screens above it close.
     * The screen in front pauses before the next one resumes, and stops after; screens that
     * finished are then destroyed.
     */
    private fun show(intent: android.content.Intent, from: Activity): Activity {
        val ask = shadowOf(from).nextStartedActivityForResult?.takeIf { it.intent === intent && it.requestCode >= 0 }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(checkNotNull(intent.component) { "Not an app screen: $intent" }.className) as Class<Activity>
        val open = screens.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing }
        val singleTop = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        if (open != null && singleTop && intent.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            if (open === screens.last()) return open.pause().newIntent(intent).resume().get()
            val cleared = screens.subList(screens.indexOf(open) + 1, screens.size).run { toList().also { clear() } }
            cleared.forEach { it.get().finish() }
            cleared.last().pause()
            deliverResults(open.get())
            open.newIntent(intent).restart().resume()
            cleared.forEach { it.close() }
            return open.get()
        }
        val leaving = screens.last().pause()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        screens += controller
        val forward = intent.flags and android.content.Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0
        (if (forward) resultTo.remove(from) else ask?.let { from to intent })?.let { resultTo[controller.get()] = it }
        if (!leaving.get().isFinishing) leaving.stop()
        screens.dropLast(1).filter { it.get().isFinishing }.forEach { screens.remove(it); it.close() }
        return controller.get()
    }

    /**
     * Runs the app (its started services, the main looper, real time for its timers) until
     * [from] starts an activity, and returns that activity created and shown; null after [seconds].
     * Meanwhile the screens in front that finished close (closeFinished).
     */
    fun next(from: Activity, seconds: Int = 20): Activity? {
        var shown: Activity? = null
        runUntil(seconds) {
            val intent = shadowOf(from).nextStartedActivity
            when {
                intent == null -> { closeFinished(); false }
                intent.action == PERMISSIONS_REQUEST -> { allow(from, intent); false }
                else -> { shown = show(intent, from); true }
            }
        }
        return shown
    }

    /** The demo user signs in on [login] with [password] (the login button clicked). */
    fun typeLogin(login: Activity, password: String) {
        login.findViewById<EditText>(R.id.login_username).setText("demo")
        login.findViewById<EditText>(R.id.login_password).setText(password)
        check(login.findViewById<View>(R.id.login_button).performClick())
    }

    /** The demo user signs in on [login] and goes past the post-login conditions; returns the next screen. */
    fun signIn(login: Activity): Activity? {
        typeLogin(login, "demo-pass")
        val conditions = next(login)!!
        click(conditions, "Continue")
        return next(conditions)
    }

    private const val PERMISSIONS_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS"

    /** The user answers the system's permission dialog with Allow (asked directly, or through an activity-result launcher). */
    private fun allow(from: Activity, intent: android.content.Intent) {
        val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(app).grantPermissions(*names)
        val request = shadowOf(from).lastRequestedPermission
        if (request != null && request.requestedPermissions.contentEquals(names)) {
            from.onRequestPermissionsResult(request.requestCode, names, IntArray(names.size))
        } else {
            shadowOf(from).receiveResult(intent, Activity.RESULT_OK, android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
        }
    }

    /** Runs the app until [done] holds or [seconds] pass; returns whether it holds. */
    fun runUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < deadline) {
            runServices()
            if (done()) return true
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        }
        return done()
    }

    private fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        }
    }

    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the shown view whose text is [text]; fails when there is none. */
    fun click(activity: Activity, text: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text?.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val view = find(activity.window.decorView) ?: throw AssertionError("No \"$text\" on ${activity.javaClass.simpleName}")
        view.performClick()
    }

    /** The user answers the dialog showing [message] with [button] (DialogInterface.BUTTON_...). */
    fun answer(message: String, button: Int) {
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing &&
            it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        when (dialog) {
            is android.app.AlertDialog -> dialog.getButton(button).performClick()
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(button).performClick()
            else -> throw AssertionError("Not an alert: $dialog")
        }
        ShadowLooper.idleMainLooper()
    }

    /** The messages of the dialogs showing now. */
    fun shownMessages(): List<String> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString()?.takeIf(String::isNotBlank) }

    fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Each screen started for a result, with the screen that asked for it and the intent it asked with. */
    private val resultTo = LinkedHashMap<Activity, Pair<Activity, android.content.Intent>>()

    /** [to], coming back to the front, gets the results of the screens it asked that have closed. */
    private fun deliverResults(to: Activity) {
        resultTo.filter { (screen, ask) -> ask.first === to && screens.none { it.get() === screen } }.forEach { (screen, ask) ->
            resultTo.remove(screen)
            shadowOf(to).receiveResult(ask.second, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
    }

    /**
     * The screens in front that finished close, as on a device: the finished one pauses, the screen
     * below gets the results it asked for (FLAG_ACTIVITY_FORWARD_RESULT passes the asking on) and
     * comes back to the front, then the finished one stops and is destroyed.
     */
    private fun closeFinished() {
        while (screens.size > 1 && screens.last().get().isFinishing) {
            val top = screens.removeAt(screens.size - 1)
            if (top.get().isResumed) top.pause()
            deliverResults(screens.last().get())
            if (!screens.last().get().isFinishing) screens.last().restart().resume()
            top.close()
        }
    }
}
