package com.alvetec.rdcframework.views

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.webkit.WebSettings
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Stand-in for the Alvetec remote-deposit framework's view helpers (the vendor's, in no file and
 * served by no registry): only what RegistrationActivity and ErrorActivity call. The toolbar takes
 * the scheme's colours; a WebView's text follows the system font scale.
 */
object RdcViewHelper {
    fun setupToolbar(activity: Activity, toolbar: Toolbar) {
        val schema = RdcSchema.current()
        toolbar.setBackgroundColor(schema.getPrimaryColor())
        toolbar.setTitleTextColor(schema.buttonTextColor(activity))
    }

    fun configureWebSettings(activity: Activity, settings: WebSettings) {
        settings.textZoom = (activity.resources.configuration.fontScale * 100).toInt()
    }

    fun tintedDrawable(context: Context, resId: Int, color: Int): Drawable? =
        ContextCompat.getDrawable(context, resId)?.let { d ->
            DrawableCompat.wrap(d.mutate()).also { DrawableCompat.setTint(it, color) }
        }
}
