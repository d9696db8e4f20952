package com.banking

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bankserver.BankServer
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start, as a device would run it: the host's part only. Starts the bank stand-in,
 * points the app at it, launches the launcher activity, follows it to the first screen a user
 * sees, prints that screen's texts and saves it to target/app-start.png.
 * Run: `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private lateinit var server: BankServer

    @Before
    fun startBank() {
        server = BankServer()
        System.setProperty("bank.baseUrl", server.url)
        hostIsOnline()
    }

    @After
    fun stopBank() = server.close()

    @Test
    fun launcherLeadsToTheLoginScreen() {
        val login = launch()
        val texts = visibleTexts(login.window.decorView)
        println("First screen: ${login.javaClass.simpleName}")
        texts.forEach { println("  $it") }
        save(login.window.decorView, File("target/app-start.png"))
        assertTrue(login is LoginActivity)
        assertTrue(com.banking.bankinglibrary.utils.LogUtils.isConfigCached())
    }

    companion object {
        /** The host's part of a start: the app in the foreground, online, and the launcher run until it hands over. */
        fun hostIsOnline() {
            val app = RuntimeEnvironment.getApplication()
            val foreground = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
            foreground.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(foreground))
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        }

        /** Launches the launcher activity and returns the activity it hands over to, created and shown. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().postCreate(null).resume()
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)!!
            for (callback in shadowOf(cm).networkCallbacks) {
                callback.onAvailable(cm.activeNetwork!!)
                callback.onCapabilitiesChanged(cm.activeNetwork!!, caps)
            }
            val deadline = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(app).nextStartedService?.let { intent ->
                    Robolectric.buildService(Class.forName(intent.component!!.className) as Class<android.app.Service>, intent)
                        .create().startCommand(0, 1)
                }
                shadowOf(splash.get()).nextStartedActivity?.let { intent ->
                    val cls = Class.forName(intent.component!!.className) as Class<Activity>
                    return Robolectric.buildActivity(cls, intent).setup().get()
                }
                Thread.sleep(50)
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
            throw AssertionError("The launcher did not hand over within 20 s")
        }

        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        fun save(view: View, file: File) {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
