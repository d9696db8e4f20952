package com.banking.settings.accountpreferences.controllers

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the settings screens that bring their own toolbar: the screen's content, a progress
 * indicator over it that stays until the window's enter transition has completed, and a footer
 * bar under it. Back goes through onBackPressed2, which a screen can extend.
 */
abstract class ActivityWithTransitionSupport : AppCompatActivity() {
    lateinit var progressView: View
    private var footerView: View? = null

    fun setContentLayout(content: View, withFooter: Boolean) {
        val frame = FrameLayout(this)
        frame.addView(content, MATCH_PARENT, MATCH_PARENT)
        progressView = ProgressBar(this).apply { visibility = View.GONE }
        frame.addView(progressView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(frame, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        if (withFooter) {
            footerView = View(this).also { root.addView(it, MATCH_PARENT, WRAP_CONTENT) }
        }
        setContentView(root)
    }

    fun setFooterVisibility(visibility: Int) {
        footerView?.visibility = visibility
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        if (::progressView.isInitialized) progressView.visibility = View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = onBackPressed2()

    @Suppress("DEPRECATION")
    open fun onBackPressed2() {
        super.onBackPressed()
    }

    /** A dialog of the screen was cancelled; [action] says which. */
    open fun onDialogCancelled(action: Int) {
    }
}
