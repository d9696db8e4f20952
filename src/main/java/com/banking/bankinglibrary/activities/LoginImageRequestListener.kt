/*
 * Reports the result of the branding image load back to LoginActivity: a failed load logs the URL
 * and switches the screen to its branded layout, and a loaded image restores the default layout.
 */
package com.banking.bankinglibrary.activities

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import logging.AppLog

internal class LoginImageRequestListener(
    private val url: String,
    private val activity: LoginActivity
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        AppLog.log("Failed to load the url - %s", url)
        activity.applyBrandedLayout()
        // Returning false lets Glide go on with its normal handling of the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        activity.restoreDefaultLayout()
        return false
    }
}
