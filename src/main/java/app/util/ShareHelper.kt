package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cyvarix.gtd.R
import com.cyvarix.gtd.data.model.BasicEntry

/**
 * Plain-text sharing of task lists (project, inbox and daily plan screens).
 */
object ShareHelper {

    /**
     * One line per entry: "- name". Null entries are skipped; an empty list gives "".
     */
    @JvmStatic
    fun formatTasks(tasks: List<BasicEntry?>, context: Context): String {
        val builder = StringBuilder()
        for (task in tasks) {
            if (task == null) continue
            builder.append("- ").append(task.name ?: "").append("\n")
        }
        return builder.toString()
    }

    /**
     * Opens the system chooser with an ACTION_SEND of the text, the subject going to EXTRA_SUBJECT.
     */
    @JvmStatic
    fun shareText(subject: String?, body: String?, activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)))
    }
}
