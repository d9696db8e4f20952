/*
 * Draws two fixed-height placeholder bars and fades the whole view's alpha while a list loads.
 * startShimmer and stopShimmer start and clear that one animation, and the second bar can be
 * hidden without leaving space.
 */
package com.banking.settings.accountpreferences.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import com.banking.bankinglibrary.R

/** Placeholder rows that pulse while a list loads; the second row can be left out. */
class AccountsLoadingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val rows = List(2) { View(context).apply { setBackgroundResource(R.drawable.account_preferences_placeholder) } }

    init {
        orientation = VERTICAL
        // 48 dp in pixels: at density 2.0 each bar is 96 px tall with a 24 px gap below.
        val height = (48 * resources.displayMetrics.density).toInt()
        rows.forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, height).apply { bottomMargin = height / 4 }) }
    }

    fun setSecondShimmerVisibility(visible: Boolean) {
        rows[1].visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun startShimmer() {
        // Reverses and repeats forever, so it runs until stopShimmer clears it.
        startAnimation(AlphaAnimation(1f, 0.4f).apply {
            duration = 800
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun stopShimmer() = clearAnimation()
}
