package app.dialog

import app.util.VibrationHelper
import com.cyvarix.gtd.R
import com.cyvarix.gtd.ui.MainActivity

class PaymentSuccessDialog: AlertDialogFragment() {

    init {
        setListener(object: AlertDialogListener {
            override fun onPositiveClick() {
                // The cast fails unless the host activity is a MainActivity. The paywall (and the
                // tutorial under it) is left for the main screen.
                (activity as MainActivity).navigateToMain()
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
