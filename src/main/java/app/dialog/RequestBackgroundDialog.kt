/*
 * Shows a dialog asking the user to exempt the app from battery optimization. The allow button
 * closes it and, on Android 6.0 and later, opens the system prompt only if the package is not
 * already exempt; the other button only closes it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.ButtonsDialogBinding
import com.cyvarix.gtd.R

class RequestBackgroundDialog: DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<ButtonsDialogBinding>(
            inflater,
            R.layout.dialog_request_background,
            container,
            false
        )
        binding.positiveButton.setOnClickListener { onAllowClick(it) }
        binding.negativeButton.setOnClickListener { onDismissClick(it) }
        // A transparent window background removes the default dialog frame behind the inflated
        // layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    @SuppressLint("BatteryLife")
    private fun onAllowClick(v: View?) {
        dismiss()
        // The application context is used so the request does not rely on this fragment's activity
        // after dismissal.
        var context = context
        context = context?.applicationContext
        // isIgnoringBatteryOptimizations and this settings action exist only from API 23, so older
        // versions do nothing.
        if (  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context ?: return
            val pkg = context.packageName
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                val intent = Intent().apply {
                    action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    // Needed because the activity is started from a non-activity context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    data = Uri.parse("package:$pkg")
                }
                context.startActivity(intent)
            }
        }
    }

    private fun onDismissClick(v: View?) {
        dismiss()
    }
}
