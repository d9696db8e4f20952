package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.banking.nydig.R
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel

/** The registration widget: the bank's title for it and what is under way. */
class RegistrationWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var listener: RegistrationWidgetListener? = null

    fun setUpView(listener: RegistrationWidgetListener) {
        this.listener = listener
    }

    fun bind(model: RegistrationWidgetModel) {
        findViewById<TextView>(R.id.registration_title).text = model.title
    }
}
