package com.banking.nydig.controller

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.banking.bankinglibrary.navigation.StaticNavigationItem

/**
 * A crypto screen of the navigation: its navigation item selected in the bottom navigation, a
 * spinner over its content while it loads, and its views set up once the bank's configuration is in.
 */
abstract class CryptoScreenController : CryptoActivityController() {
    private var progress: View? = null

    /** The screen's content, with a spinner over it, in the app's frame. */
    fun setContentLayout(view: View, withNavigation: Boolean) {
        val frame = FrameLayout(this)
        frame.addView(view, MATCH_PARENT, MATCH_PARENT)
        progress = ProgressBar(this).apply { visibility = View.GONE }
        frame.addView(progress, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        setContentView(frame, withNavigation)
    }

    fun setUpToolbar(bar: Toolbar) = setSupportActionBar(bar)

    fun showLoading() {
        progress?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        progress?.visibility = View.GONE
    }

    open fun showGenericError() = showServerError()

    abstract fun getNavigationItem(): StaticNavigationItem

    override fun getDefaultNavigationItem(): StaticNavigationItem = getNavigationItem()

    open fun setupView() {
    }
}
