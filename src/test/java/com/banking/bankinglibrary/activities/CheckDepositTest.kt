/*
 * Drives the remote check deposit feature from start to finish against a fresh BankServer under
 * Robolectric. Each test first points the app at that server, signs in and opens the feature by
 * deep link. It then walks the screens one at a time with Host.next and checks both the views and
 * server.state. Enrolment, user configuration and the capture library are seeded on server.state
 * before openDeposit is called. The capture and photograph helpers bundle the steps for one side's
 * photo. photograph also needs the CheckPhotoCamera shadow so that taking a picture yields JPEG
 * bytes.
 */
package com.banking.bankinglibrary.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import bankserver.BankServer
import com.banking.Host
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BankingFragmentBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.math.BigDecimal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.Camera
import android.view.MotionEvent
import android.view.ViewGroup
import com.banking.bankinglibrary.components.CameraPreview
import com.banking.bankinglibrary.components.CameraViewOverlay
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera

/** Check deposit from the accounts screen's Deposit tab: the enrolment and its terms, the deposit. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckDepositTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own server and none of its
     * state carries over to the next test.
     */
    private val server = BankServer()

    @Before
    fun pointAppAtBank() {
        // The app is pointed at this test's server through the bank.baseUrl system property, which
        // is set before Host.online() is called.
        System.setProperty("bank.baseUrl", server.url)
        Host.online()
    }

    @After
    fun stopBank() = server.close()

    /** Signs in and opens the Deposit feature (RDC) through the app's deep link; returns the check-deposit entry. */
    private fun openDeposit(): Activity {
        // The login screen is the first screen after launch, and signIn completes it. The deep
        // link is built only after that, so it opens on a signed-in session.
        Host.signIn(Host.next(Host.launch())!!)
        return Host.next(deepLink())!!
    }

    private fun deepLink(): Activity =
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cma://app/RDC"))).setup().get()

    /**
     * This is the exact wording of the dialog shown after Decline. The decline tests find and
     * answer the dialog by this string, so it must match the app's text.
     */
    private val declined = "You need to accept the terms to use Mobile Deposit. Contact us with any questions."

    /**
     * The result is true only if the view exists and isShown, which also needs every ancestor to
     * be visible. A missing id gives false instead of throwing, so runUntil can keep polling.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id)?.isShown == true

    @Test
    fun acceptingTheTermsEnrolsAndOpensTheDepositForm() {
        val entry = openDeposit()
        // The terms buttons are polled for, not assumed, before the click.
        assertTrue(Host.runUntil { shown(entry, R.id.Btn_accept) })
        Host.click(entry, "Accept")
        val deposit = Host.next(entry)!!
        assertEquals(DepositCheckActivity::class.java, deposit.javaClass)
        // Accept must have reached the server: "demo" is now the only enrolled user.
        assertEquals(setOf("demo"), server.state.rdcEnrolled)
        assertTrue(Host.runUntil { shown(deposit, R.id.check_deposit_amount_ctrl) })
        // The form has loaded the user's accounts, because "Checking" is among the visible texts.
        assertTrue("Checking" in Host.visibleTexts(deposit.window.decorView))
    }

    @Test
    fun decliningTheTermsLeavesTheUserUnenrolled() {
        val entry = openDeposit()
        assertTrue(Host.runUntil { shown(entry, R.id.Btn_decline) })
        Host.click(entry, "Decline")
        assertTrue(Host.runUntil { declined in Host.shownMessages() })
        // The dialog is answered with its negative button, the opposite of the call path in the
        // next test.
        Host.answer(declined, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(server.state.rdcEnrolled.isEmpty())
        // No further screen may open after the user declines.
        assertEquals(null, Host.next(entry, 1))
    }

    @Test
    fun aUserWhoDeclinedCallsTheBank() {
        // The permission is granted first, so the call can start without a permission request.
        shadowOf(Host.app).grantPermissions(Manifest.permission.CALL_PHONE)
        val entry = openDeposit()
        assertTrue(Host.runUntil { shown(entry, R.id.Btn_decline) })
        Host.click(entry, "Decline")
        assertTrue(Host.runUntil { declined in Host.shownMessages() })
        // The positive answer leads to a second dialog, the latest one, and that dialog's positive
        // button starts the call.
        Host.answer(declined, DialogInterface.BUTTON_POSITIVE)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Pending main-thread work is run so that the call's intent is started before it is read.
        ShadowLooper.idleMainLooper()
        // nextStartedActivity is null if nothing was started. The ?. makes a missing call fail the
        // equality check instead of throwing.
        assertEquals("tel:8005550100", shadowOf(Host.app).nextStartedActivity?.dataString)
    }

    @Test
    fun anEnrolledUserGoesStraightToTheDepositForm() {
        // Because enrolment is seeded, the terms screen is skipped: the entry forwards straight to
        // the form and finishes itself.
        server.state.rdcEnrolled += "demo"
        val entry = openDeposit()
        assertEquals(DepositCheckActivity::class.java, Host.next(entry)?.javaClass)
        assertTrue(entry.isFinishing)
    }

    /** Takes one side's photo: the row tapped, the capture screen's Capture, the review's Use photo; returns the deposit screen. */
    private fun capture(deposit: Activity, row: Int): Activity {
        // Each step takes the next activity from the one before it, so the screens must open in
        // this order: camera, review, then the deposit screen.
        deposit.findViewById<View>(row).performClick()
        val camera = Host.next(deposit)!!
        Host.click(camera, "Capture")
        val review = Host.next(camera)!!
        Host.click(review, "Use photo")
        // Callers replace their deposit reference with this return value and read the form from
        // it.
        return Host.next(review)!!
    }

    @Test
    fun aDepositWithBothSidesIsConfirmedAndKeptByTheBank() {
        server.state.rdcEnrolled += "demo"
        // Host.next on the entry gives the form directly because "demo" is enrolled.
        var deposit = Host.next(openDeposit())!!
        assertTrue(Host.runUntil { shown(deposit, R.id.check_deposit_amount_ctrl) })
        deposit.findViewById<EditText>(R.id.check_deposit_amount_ctrl).setText("125.50")
        deposit = capture(deposit, R.id.check_deposit_front_row)
        // The form kept the deposit while the capture screens were in front.
        assertEquals("125.50", deposit.findViewById<EditText>(R.id.check_deposit_amount_ctrl).text.toString())
        deposit = capture(deposit, R.id.check_deposit_back_row)
        // Both sides are now captured, so the Deposit button is enabled; it starts disabled, as
        // the refusal test checks.
        assertTrue(deposit.findViewById<View>(R.id.check_deposit_ok_button).isEnabled)
        deposit.findViewById<View>(R.id.check_deposit_ok_button).performClick()
        val confirmation = Host.next(deposit)!!
        assertEquals(CheckDepositConfirmationActivity::class.java, confirmation.javaClass)
        // getValue throws if "demo" has no deposits, and single() fails unless exactly one deposit
        // was made, so a double submit fails here.
        val made = server.state.deposits.getValue("demo").single()
        // BigDecimal.equals also compares scale, so an amount stored as 125.5 would fail. Both
        // decimals of "125.50" must arrive.
        assertEquals(BigDecimal("125.50"), made.amount)
        // The test never picks an account, so the account the form starts with must be CHK-1.
        assertEquals("CHK-1", made.accountId)
        assertTrue(Host.runUntil { Host.visibleTexts(confirmation.window.decorView).any { made.confirmationNumber in it } })
        // A new deep link reopens the feature. Two next steps pass the entry and reach the deposit
        // screen, whose pager page 1 must list the confirmation number.
        val history = Host.next(Host.next(deepLink())!!)!!
        history.findViewById<ViewPager>(R.id.check_deposit_view_pager).currentItem = 1
        assertTrue(Host.runUntil { Host.visibleTexts(history.window.decorView).any { made.confirmationNumber in it } })
    }

    @Test
    fun aDepositWithoutAmountOrPhotosIsRefusedOnTheForm() {
        server.state.rdcEnrolled += "demo"
        val deposit = Host.next(openDeposit())!!
        assertTrue(Host.runUntil { shown(deposit, R.id.check_deposit_amount_ctrl) })
        // The Deposit button stays off until both sides are photographed.
        assertFalse(deposit.findViewById<View>(R.id.check_deposit_ok_button).isEnabled)
        // Tapping the front row before any amount is entered brings a message instead of the
        // camera.
        deposit.findViewById<View>(R.id.check_deposit_front_row).performClick()
        assertTrue(Host.runUntil { "Enter the check's amount." in Host.shownMessages() })
        deposit.findViewById<EditText>(R.id.check_deposit_amount_ctrl).setText("40")
        // performClick calls the click listener even on a disabled view, so the form's own check
        // gives the photo message.
        deposit.findViewById<View>(R.id.check_deposit_ok_button).performClick()
        assertTrue(Host.runUntil { "Take photos of the front and the back of the check." in Host.shownMessages() })
        // Neither refusal reached the server, so no deposit was recorded.
        assertTrue(server.state.deposits.isEmpty())
    }

    @Test
    fun backEndsTheDepositSession() {
        server.state.rdcEnrolled += "demo"
        var deposit = Host.next(openDeposit())!!
        assertTrue(Host.runUntil { shown(deposit, R.id.check_deposit_amount_ctrl) })
        deposit.findViewById<EditText>(R.id.check_deposit_amount_ctrl).setText("20")
        deposit = capture(deposit, R.id.check_deposit_front_row)
        // Once the front is captured, getCheckImageBytes(1001) returns the stored image.
        assertNotNull(BankingFragmentBase.getCheckImageBytes(1001))
        // Back is sent as a key-down event, as the hardware key would send it. The stored image
        // must be cleared afterwards.
        deposit.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertNull(BankingFragmentBase.getCheckImageBytes(1001))
    }

    @Test
    fun theModernScreenOpensWhenTheUsersSettingsAskForIt() {
        server.state.rdcEnrolled += "demo"
        // The user's rdc setting with modernUi true changes which screen the entry opens.
        server.state.userConfiguration["rdc"] = mapOf("modernUi" to true)
        val deposit = Host.next(openDeposit())!!
        assertEquals(EnsentaModernUIDepositCheckActivity::class.java, deposit.javaClass)
        // The modern screen uses the same amount field id.
        assertTrue(Host.runUntil { shown(deposit, R.id.check_deposit_amount_ctrl) })
    }

    /** Takes one side's photo with the check camera: its hint answered, the picture started, a tap; returns the deposit screen after the app's image analysis. */
    private fun photograph(deposit: Activity, row: Int, hint: String): Activity {
        // The row opens CameraActivity. Its hint dialog must be answered before the preview is
        // driven.
        deposit.findViewById<View>(row).performClick()
        val camera = Host.next(deposit)!!
        assertEquals(CameraActivity::class.java, camera.javaClass)
        assertTrue(Host.runUntil { hint in Host.shownMessages() })
        Host.answer(hint, DialogInterface.BUTTON_POSITIVE)
        val preview = camera.findViewById<CameraPreview>(R.id.camera_preview)
        // The shadow SurfaceView's holder never reports a surface by itself, so each registered
        // callback is told the surface was created, which lets the preview start.
        shadowOf(preview).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(preview.holder) }
        // The main looper is moved 2 seconds forward so that the camera screen's delayed work
        // runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val layout = preview.parent as ViewGroup
        // single() fails unless exactly one overlay sits next to the preview in its parent layout.
        val overlay = (0 until layout.childCount).map(layout::getChildAt).single { it is CameraViewOverlay }
        // An ACTION_UP at (10, 10) acts as the tap that takes the picture. With the
        // CheckPhotoCamera shadow, the JPEG callback then receives the drawn check.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The image-processing screen sits between the camera and the form, and its next screen is
        // the deposit screen.
        val processing = Host.next(camera)!!
        assertEquals(AlvetecImageProcessingActivity::class.java, processing.javaClass)
        return Host.next(processing)!!
    }

    @Test
    @Config(shadows = [CheckPhotoCamera::class])
    fun aBankWithoutACaptureLibraryUsesTheCameraAndTheAppsImageAnalysis() {
        server.state.rdcEnrolled += "demo"
        // With "MANUAL" the app uses its own camera screen and image analysis, as the test name
        // says.
        server.state.rdcLibrary = "MANUAL"
        // CAMERA is granted so that CameraActivity opens the camera without a permission request.
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA)
        var deposit = Host.next(openDeposit())!!
        assertTrue(Host.runUntil { shown(deposit, R.id.check_deposit_amount_ctrl) })
        deposit.findViewById<EditText>(R.id.check_deposit_amount_ctrl).setText("60")
        deposit = photograph(deposit, R.id.check_deposit_front_row, "Lay the check on a dark surface, fill the screen with it and tap.")
        // The analysed front goes to the bank at once, black and white (PNG).
        assertTrue(Host.runUntil { server.state.rdcSessions["demo"]?.front != null })
        // After the wait above, front is non-null, and only its first byte is checked.
        assertEquals(0x89.toByte(), server.state.rdcSessions.getValue("demo").front!![0])
        // The back side has a different hint dialog, which is matched by this text.
        deposit = photograph(deposit, R.id.check_deposit_back_row, "For mobile deposit only")
        deposit.findViewById<View>(R.id.check_deposit_ok_button).performClick()
        assertEquals(CheckDepositConfirmationActivity::class.java, Host.next(deposit)?.javaClass)
        // BigDecimal("60") has scale 0, so the amount must arrive as 60, not 60.00; single() also
        // requires exactly one deposit.
        assertEquals(BigDecimal("60"), server.state.deposits.getValue("demo").single().amount)
    }
}

/** The device camera's photo, a light check on a dark table (Robolectric's camera hands back no bytes). */
@Implements(Camera::class)
class CheckPhotoCamera : ShadowCamera() {
    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        val photo = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply { drawColor(Color.DKGRAY); drawRect(100f, 100f, 700f, 400f, Paint().apply { color = Color.WHITE }) }
        jpeg?.onPictureTaken(ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray(), null)
    }
}
