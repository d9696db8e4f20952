/*
 * A ProgressBar whose start and stop only toggle its visibility; GONE also frees its layout space.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** A spinner that turns while started. */
class LoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    fun start() {
        visibility = View.VISIBLE
    }

    fun stop() {
        visibility = View.GONE
    }
}
