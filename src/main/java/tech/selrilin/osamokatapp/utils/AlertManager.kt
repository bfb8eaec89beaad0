/*
 * Shows error dialogs. A null context is ignored; otherwise an alert shows the message with an OK
 * button that only closes it.
 */
package tech.selrilin.osamokatapp.utils

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

object AlertManager {
    @JvmStatic
    fun showErrorAlert(context: Context?, message: String?) {
        context ?: return
        showAlert(AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).create())
    }

    @JvmStatic
    fun showAlert(dialog: Dialog) = dialog.show()
}
