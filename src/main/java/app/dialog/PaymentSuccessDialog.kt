package app.dialog

import app.navigation.Navigator
import app.util.VibrationHelper
import com.cyvarix.gtd.R
import com.cyvarix.gtd.ui.MainActivity

class PaymentSuccessDialog: AlertDialogFragment() {

    init {
        setListener(object: AlertDialogListener {
            override fun onPositiveClick() {
                // The cast fails unless the host activity is a MainActivity.
                Navigator.navigate(activity as MainActivity, null)
                dismiss()
                VibrationHelper.vibrate(7)
            }

            // The negative button needs no action beyond the default.
            override fun onNegativeClick() {
            }
        })
    }

    companion object {
        fun create(text: String?): PaymentSuccessDialog {
            val dialog = PaymentSuccessDialog()
            createAndShow(null, text, dialog)
            dialog.setPositiveTextRes(R.string.success_payment_button)
            return dialog
        }
    }
}
