package progress

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Stand-in for the Alvetec remote-deposit framework's progress helper (the vendor's, in no file and
 * served by no registry): only what RegistrationActivity calls. One modal message at a time; hide
 * closes it.
 */
object ProgressHelper {
    private var dialog: Dialog? = null

    fun showProgress(context: Context, message: String) {
        hideProgress()
        dialog = AlertDialog.Builder(context).setMessage(message).setCancelable(false).show()
    }

    fun hideProgress() {
        dialog?.dismiss()
        dialog = null
    }
}
